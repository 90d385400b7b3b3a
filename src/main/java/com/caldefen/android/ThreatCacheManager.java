/*
 * Turns a server config and a list of detected ThreatInfo entries into an action. parseJson loads
 * four message templates, a TTL and per-class action levels, and reports whether a stored result
 * is still within its TTL; if it is, it replays that result. When nothing fresh is cached,
 * applyResult groups the entries by class and picks the highest configured level among them. It
 * formats that level's template, may queue a DialogItem, and passes the outcome to
 * broadcastResult. broadcastResult sends a local broadcast and can arm a ShutdownTask on the
 * shared timer. threatCounts accumulates across parseJson calls, and the template and TTL fields
 * hold meaning only after parseJson has run.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.vguard.VGException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThreatCacheManager {
    /**
     * Templates filled by TemplateFormatter: tokenA for action 3, tokenB for 2, tokenC for 1 and
     * tokenD for 4; parseJson sets them, and tokenD falls back to empty when the config lacks it.
     */
    private String tokenA = "";
    private String tokenB = "";
    private String tokenC = "";
    private String tokenD = "";
    /**
     * Action level chosen by the last applyResult; 0 means no detected class had a configured
     * level and leads to the switch's default branch.
     */
    private int actionType = 0;

    /**
     * Maps a threat class, as a decimal string, to its configured level; parseJson only adds or
     * overwrites entries, so levels from earlier configs persist.
     */
    private final HashMap threatCounts;
    private final SecurePreferences prefs;
    private final Context context;
    /**
     * Package-visible so ShutdownTask can cancel and null it; a non-null value means a shutdown is
     * already pending.
     */
    Timer timer;
    /**
     * Read from the config and 0 when absent; with 0, any stored result older than the current
     * millisecond counts as expired.
     */
    private int ttlSeconds; // In seconds
    private static final byte[] encodedData = new byte[]{92, 124, -20, 124, 37, 15, -68, 14, -15, 8, -11, -17, 19, 9, -14, -5, 18, -50, 29,
            10, -1, -11, -2, 1, 7, -76, 47, -4, -15, 2, -2, -3, 17, 0, -85, 43, 2, -13, 7, 19, -10, -8, 3, 4, -4, -3, 7,
            -76, 64, 14, -1, -81, 67, 4, 9, -19, 0, 9, -8, -2, -69, 67, 16, -4, -18, 18, -12, 5, -2, -52, -28, -16, 13,
            -21, 16, -15, -55, 53, 4, 9, -19, 0, 9, -8, -2, -6, 19, -17, 14, -14, -1, 8, -65, 62, 5, -13, -16, 45, -21,
            16, -15, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 82, -17, -3, 12, -79, 66, 11, -3, 2, -5, -8, 14, -16, -62,
            69, -10, 17, -79, 2, -13, 83, -13, 9, -14, -5, 18, -2, -84, 69, 8, 5, -8, -11, 5, -13, -38, 41, -2, -30, 22,
            14, 2, -9, 2, -8, 4, 9, -19, 0, 9, -8, -2, -36, 46, -1, -44, 50, -9, -8, 8, -14, -2, 5, -13, -36, 36, 9,
            -19, 0, 9, -8, 10, -8, 12, 1, -40, 23, 13, -1, -19, 5, -3, 5, -13, -23, 35, -13, 10, 32, -3, 0, -4, 13, 0,
            -35, 18, 13, -4, -2, -2, 4, -15, -70, 28, -30, 28, 18, -20, -66, 4, 9, -19, 0, 9, -8, -18, 20, 3, -9, 18,
            13, -4, -2, -2, -11, 0, 12, -42, 35, 2, 47, -4, -15, 2, -2, -3, 17, 0, -85, 85, -12, -7, 19, -76, 50, 12,
            -11, 13, -4, -7, -6, -55, 71, -16, 13, -21, 16, -15, -55, 39, -16, 13, -21, 16, -15, 26, -24, -8, 12, -11,
            7, -8, 25, -12, -13, 9, -14, -5, 18, 10, -16, -2, -4, -4, -7, 21, 9, -51, 46, -1, -45, 36, 9, -19, 0, 9, -8,
            -2, -43, -27, 83, -3, 2, -17, 5, -13, -39, 42, -8, 12, 1, 10, -8, 12, 1, -33, 20, 10, -9, -8, 19, 9, -14,
            -5, 18, -85, 49, 18, 13, -4, -2, -2, 4, -15, -70, 44, 19, 14, -55, -27, -16, 13, -21, 16, -15, -55, 53, 4,
            9, -19, 0, 9, -8, -2, -6, 19, -17, 14, -14, -1, 8, -65, 68, 0, -20, 16, 1, -22, 20, -12, 3, -9, 9, -51, 46,
            -1, -45, 36, 9, -19, 0, 9, -8, -2, 2, 2, -8, 20, -14, 5, 2, 0, 24, -6, 7, 3, -17, -70, 51, 19, 9, -14, -5,
            18, -85, 34, 40, -12, 17, -1, -15, 13, -58, -27, -13, 9, -14, -5, 18, -31, 10, 10, 8, -17, 35, -13, 10, -85,
            51, 20, 3, -9, 12, 1, -4, -10, 2, 2, -8, -70, 72, 9, -84, 77, 6, -10, -1, 3, -1, -9, -2, 4, -9, 18, -16, 30,
            3, 0, -85, 85, -74, 65, 3, -58, -27, 82, -17, -3, 12, -79, 66, 11, -3, 2, -5, -8, 14, -16, -62, 69, -10, 17,
            -79, 2, -13, 77, 0, -80, 83, -13, 9, -14, -5, 18, -2, -84, 69, 8, 5, -8, -11, 9, -51, 46, -1, -45, 36, 9,
            -19, 0, 9, -8, -2, -43, -27, 69, -6, 10, 6, -15, -12, -7, 19, -76, 50, 12, -11, 13, -4, -7, -6, -55, 71,
            -16, 13, -21, 16, -15, -55, 39, -16, 13, -21, 16, -15, 26, -24, -8, 12, -11, 7, -8, 25, -12, -13, 9, -14,
            -5, 18, 10, -16, -2, -4, -4, -7, 21, -12, -7, 19, -76, 50, 12, -11, 13, -4, -7, -6, -55, 71, -16, 13, -21,
            16, -15, -55, 36, -17, -3, 12, 16, -29, 11, -3, 2, -5, -8, 14, -16, 25, -14, -14, 13, 1, -10, 7, 2, -15, 2,
            -21, 33, -4, -10, 2, 2, -8, -16, 10, 10, 8, -17, 13, 86, -8, -13, 9, -14, -5, 18, -2, 9, -2, -4, -4, -7, 21,
            -36, 10, 10, 8, -17, -12, -7, 19, -76, 50, 12, -11, 13, -4, -7, -6, -55, 71, -16, 13, -21, 16, -15, -55, 68,
            0, -20, 18, 0, -3, -12, -7, 19, -76, 50, 12, -11, 13, -4, -7, -6, -55, 71, -16, 13, -21, 16, -15, -55, 29,
            2, -13, 7, 19, -10, -8, 3, 0, -3, 0, -4, 13, 0, -22, 16, -2, -4, -4, -7, 21, -14, 13, -4, -2, -2, -11};
    static private int offset = 199;

    public ThreatCacheManager(Context context) {
        this.context = context;
        this.prefs = SecurePreferences.getInstance(context);
        this.threatCounts = new HashMap();
    }

    // Highest count stored in the map for any of the given keys, 0 if none.
    private static int maxValueForKeys(Map counts, Set keys) {
        // Keys absent from the map are skipped and the result never drops below 0; e.g. counts
        // {"3"=2, "5"=4} with keys {"5", "7"} gives 4.
        int max = 0;
        for (String key : (Set<String>) keys) {
            if (counts.containsKey(key)) {
                int value = (Integer) counts.get(key);
                if (value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int base, int length, int start) {
        // The first char is base + 36, and each next char adds the next table entry plus 1,
        // reading from index 716 - start; the output holds length + 5 chars, so a length below -4
        // throws.
        int value = base + 36;
        int size = length + 5;
        int index = 716 - start;
        byte[] chars = new byte[size];
        int last = size - 1;
        int pos = 0;

        while (true) {
            chars[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return (new String(chars, 0)).intern();
            }

            value = value + encodedData[index] + 1;
            index++;
            pos = next;
        }
    }

    private void notifyCleared() {
        // The same string serves as the broadcast action and as the boolean extra's name;
        // applyResult calls this only for actions 2 and 3, before formatting their payload.
        Intent intent = new Intent(decodeString(encodedData[111], encodedData[187], encodedData[417]));
        intent.putExtra(decodeString(encodedData[111], encodedData[187], encodedData[417]), true);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        String userAgent = SdkState.userAgent;
        String message = decodeString(encodedData[101], encodedData[72], 690);
        DatabaseHandler database = SdkState.database;
        if (database != null && userAgent != null && message != null) {
            database.addLog(userAgent, message, true);
        }
    }

    private void broadcastResult(List entries, int action, String target, String payload, long savedAt) {
        // Expiry is savedAt plus ttlSeconds in milliseconds and stays 0 without a timestamp; e.g.
        // savedAt 1000 with a TTL of 60 gives 61000.
        long expiresAt = 0L;
        if (savedAt > 0L) {
            expiresAt = savedAt + this.ttlSeconds * 1000L;
        }

        ArrayList threatInfos = new ArrayList();
        // Duplicates collapse through ThreatInfo's equals and hashCode, so the list order follows
        // the HashSet rather than the input list.
        Set uniqueEntries = new HashSet(entries);
        if (!uniqueEntries.isEmpty()) {
            String userAgent = SdkState.userAgent;
            byte base = encodedData[346];
            byte length = encodedData[270];
            String message = decodeString(base, length, length | 0x240);
            DatabaseHandler database = SdkState.database;
            if (database != null && userAgent != null && message != null) {
                database.addLog(userAgent, message, true);
            }

            // Each entry is converted to a BasicThreatInfo and collected for the broadcast's list
            // extra.
            for (ThreatInfo entry : (Set<ThreatInfo>) uniqueEntries) {
                BasicThreatInfo info = entry.toBasicThreatInfo();
                threatInfos.add(info);
                decodeString(encodedData[167], encodedData[23], 620);
                info.getThreatInfo();
                decodeString(encodedData[167], encodedData[23], 620);
                info.getThreatName();
                decodeString(encodedData[167], encodedData[23], 620);
                ThreatInfo.lookup(info.getThreatClass());
            }
        } else {
            String userAgent = SdkState.userAgent;
            byte base = encodedData[346];
            byte length = encodedData[318];
            String message = decodeString(base, length, length | 0xd0);
            DatabaseHandler database = SdkState.database;
            if (database != null && userAgent != null && message != null) {
                database.addLog(userAgent, message, true);
            }
        }

        try {
            // The broadcast carries the threat list, action, target, payload and expiry, and is
            // sent through SdkState's context rather than this.context.
            Intent intent = new Intent(decodeString(encodedData[111], encodedData[296], encodedData[107]));
            intent.putExtra(decodeString(encodedData[111], encodedData[318], 185), true);
            intent.putParcelableArrayListExtra(decodeString(encodedData[111], encodedData[196], 139), threatInfos);
            intent.putExtra(decodeString(encodedData[373], encodedData[13], encodedData[72]), action);
            intent.putExtra(decodeString(encodedData[93] - 1, encodedData[67], 394), target);
            intent.putExtra(decodeString(encodedData[93] - 1, encodedData[24], 534), payload);
            intent.putExtra(decodeString(encodedData[48], encodedData[72], 560), expiresAt);
            LocalBroadcastManager.getInstance(SdkState.getContext()).sendBroadcast(intent);
            // Only actions 2 and 3 arm the shutdown, and only when autoUpdate is off; a timeout of
            // 0 or less is replaced with 5000 ms first.
            if (!SdkState.autoUpdate && (action == 2 || action == 3)) {
                if (SdkState.connectTimeoutMs <= 0) {
                    SdkState.connectTimeoutMs = 5000;
                }

                // An existing timer means a ShutdownTask is already pending, so repeated results
                // do not stack tasks until the task clears the field.
                if (this.timer == null) {
                    this.timer = new Timer(decodeString(encodedData[97], encodedData[67], 281));
                    this.timer.schedule(new ShutdownTask(this), SdkState.connectTimeoutMs);
                }
            }

            String userAgent = SdkState.userAgent;
            String message = decodeString(encodedData[101], -encodedData[69], 475);
            DatabaseHandler database = SdkState.database;
            if (database != null && userAgent != null && message != null) {
                database.addLog(userAgent, message, true);
            }
        } catch (Exception e) {
            // Any failure while building or sending the broadcast is logged as an error with its
            // message and is not rethrown.
            String userAgent = SdkState.userAgent;
            String message = decodeString(-encodedData[115], encodedData[7], 708) + e.getMessage();
            DatabaseHandler database = SdkState.database;
            if (database != null && userAgent != null && message != null) {
                database.addLog(userAgent, message, false);
            }
        }
    }

    /**
     * Returns true when a result counts as cached: either fresh from parseJson, or newly stored by
     * action 3. It returns false for a null config or any other action. config is read through
     * parseJson as a JSONObject.
     */
    public final boolean applyResult(ServerConfig config, List entries) {
        decodeString(encodedData[164], encodedData[24], 486);
        decodeString(encodedData[454] + 1, encodedData[29], encodedData[33]);
        if (config == null) {
            decodeString(encodedData[164], encodedData[24], 486);
            decodeString(-encodedData[25], encodedData[19], 272);
            return false;
        }

        // A fresh cached result short-circuits here, because parseJson has already replayed it;
        // the entries are then ignored.
        boolean cached = parseJson(config);
        if (!cached) {
            // The stale timestamp and payload are removed before a new action is chosen, so any
            // action other than 3 leaves nothing cached.
            this.prefs.remove(decodeString(encodedData[111], encodedData[214], 365));
            this.prefs.remove(decodeString(encodedData[111], encodedData[296], 645));

            // Group the entries' infos by threat class
            Map grouped = new HashMap();
            // Groups infos by threatClass, e.g. two entries of class "5" give {"5"=[infoA,
            // infoB]}; only the keys are used afterwards.
            for (ThreatInfo entry : (List<ThreatInfo>) entries) {
                List group = (List) grouped.get(entry.threatClass);
                if (group == null) {
                    group = new ArrayList();
                    grouped.put(entry.threatClass, group);
                }
                group.add(entry.threatInfo);
            }

            String groupedLog = decodeString(encodedData[337], encodedData[16], 313) + grouped;
            // The highest configured level among detected classes decides the action; e.g. counts
            // {"5"=2, "7"=3} with classes {"5", "7"} select 3.
            this.actionType = maxValueForKeys(this.threatCounts, grouped.keySet());
            String countsLog = decodeString(encodedData[337] - 1, encodedData[62], 385) + this.threatCounts;
            String actionLog = decodeString(encodedData[176], encodedData[72], 517) + this.actionType;

            StringBuilder builder = new StringBuilder();
            // Each detected class with a positive level adds a prefix plus its looked-up name to
            // the single parameter that all templates receive.
            for (String threatClass : (Set<String>) grouped.keySet()) {
                Integer count = (Integer) this.threatCounts.get(threatClass);
                if (count != null && count.intValue() > 0) {
                    byte length = encodedData[33];
                    builder.append(decodeString(encodedData[403], length, length | 0x2c8));
                    builder.append(ThreatInfo.lookup(threatClass));
                }
            }

            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair(decodeString(encodedData[33], encodedData[67], -encodedData[138]), builder.toString()));
            byte length = encodedData[33];
            String paramsLog = decodeString(encodedData[199], length, length | 0x1f4) + params;

            DialogItem task = null;
            String target = "";
            String payload;
            long savedAt;
            // Levels 1 to 4 each pick a template, a target id and a DialogItem type. Level 4 also
            // sets sslEnabled, uses type 1 with secondaryId and leaves target empty. Any other
            // level leaves task null and payload empty.
            switch (this.actionType) {
                case 1:
                    target = SdkState.appId;
                    payload = TemplateFormatter.getInstance().format(this.tokenC, params);
                    task = new DialogItem(this.context, 1, SdkState.appId, payload, SdkState.model);
                    savedAt = 0L;
                    break;
                case 2:
                    this.notifyCleared();
                    target = SdkState.serverUrl;
                    payload = TemplateFormatter.getInstance().format(this.tokenB, params);
                    task = new DialogItem(this.context, 2, SdkState.serverUrl, payload, SdkState.brand);
                    savedAt = 0L;
                    break;
                case 3:
                    this.notifyCleared();
                    // Only action 3 stores its timestamp and payload, so parseJson can replay them
                    // within the TTL, and only it makes the method return true.
                    savedAt = System.currentTimeMillis();
                    this.prefs.put(decodeString(encodedData[111], encodedData[214], 365), Long.toString(savedAt));
                    target = SdkState.deviceId;
                    payload = TemplateFormatter.getInstance().format(this.tokenA, params);
                    this.prefs.put(decodeString(encodedData[111], encodedData[296], 645), payload);
                    task = new DialogItem(this.context, 3, SdkState.deviceId, payload, SdkState.brand);
                    cached = true;
                    break;
                case 4:
                    SdkState.sslEnabled = true;
                    payload = TemplateFormatter.getInstance().format(this.tokenD, params);
                    task = new DialogItem(this.context, 1, SdkState.secondaryId, payload, SdkState.model);
                    savedAt = 0L;
                    break;
                default:
                    payload = "";
                    savedAt = 0L;
                    break;
            }

            // With autoUpdate the dialog is queued here; the broadcast below is sent either way.
            if (SdkState.autoUpdate) {
                DialogManager.getInstance();
                DialogManager.enqueue(task);
            }

            this.broadcastResult(entries, this.actionType, target, payload, savedAt);
        }

        return cached;
    }

    /**
     * Loads templates, TTL and class levels from config, then checks the stored timestamp. Within
     * the TTL it replays the stored payload and returns true; otherwise it returns false. A
     * JSONException stops parsing at the failing key and keeps earlier values, but the freshness
     * check still runs.
     */
    public final boolean parseJson(JSONObject config) {
        String cachedPayload = "";
        decodeString(encodedData[164], encodedData[24], 486);
        byte length = encodedData[9];
        decodeString(encodedData[125], length, length | 0x145);
        try {
            decodeString(encodedData[164], encodedData[24], 486);
            decodeString(encodedData[451], encodedData[114], 100);
            // These three templates are required: a missing key throws and skips tokenD, the TTL
            // and the threat levels.
            this.tokenA = config.getString(decodeString(encodedData[451] + 1, encodedData[67], encodedData[67] | 0x21a));
            this.tokenB = config.getString(decodeString(encodedData[451] + 1, encodedData[29], encodedData[29] | 0x209));
            this.tokenC = config.getString(decodeString(encodedData[451] + 1, encodedData[42], 401));
            if (config.has(decodeString(encodedData[451] + 1, encodedData[9], encodedData[9] | 0x234))) {
                this.tokenD = config.getString(decodeString(encodedData[451] + 1, encodedData[9], encodedData[9] | 0x234));
            } else {
                this.tokenD = "";
            }

            if (config.has(decodeString(encodedData[48], encodedData[455], 496))) {
                this.ttlSeconds = config.getInt(decodeString(encodedData[48], encodedData[455], 496));
            } else {
                this.ttlSeconds = 0;
            }

            // Each element supplies a class number and a level; a missing array or field stops the
            // loop, and elements already read stay in threatCounts.
            JSONArray threats = config.getJSONArray(decodeString(encodedData[93], encodedData[43], 321));
            for (int index = 0; index < threats.length(); index++) {
                JSONObject threat = threats.getJSONObject(index);
                // The class is stored as a string so lookups by the String keys of ThreatInfo
                // groups match.
                this.threatCounts.put(Integer.toString(threat.getInt(decodeString(-encodedData[498], encodedData[455], 291))),
                        threat.getInt(decodeString(-encodedData[25], encodedData[455], 75)));
            }
        } catch (JSONException e) {
            decodeString(encodedData[164], encodedData[24], 486);
            Log.getStackTraceString(e);
        }

        // A missing or empty stored time leaves savedAt at 0, so any TTL shorter than the current
        // epoch time treats the result as stale.
        long savedAt = 0L;
        try {
            String savedTime = this.prefs.get(decodeString(encodedData[111], encodedData[214], 365));
            if (!TextUtils.isEmpty(savedTime)) {
                savedAt = Long.valueOf(savedTime);
            }
            cachedPayload = this.prefs.get(decodeString(encodedData[111], encodedData[296], 645));
        } catch (VGException e) {
            decodeString(encodedData[164], encodedData[24], 486);
            Log.getStackTraceString(e);
        }

        boolean cached;
        // Stale when elapsed milliseconds exceed ttlSeconds * 1000, computed in long; e.g. saved
        // 10000 ms ago with a TTL of 5 gives 10000 > 5000, so the result is not cached.
        if (System.currentTimeMillis() - savedAt > this.ttlSeconds * 1000L) {
            decodeString(encodedData[164], encodedData[24], 486);
            decodeString(encodedData[125], encodedData[5], offset + 5);
            cached = false;
        } else {
            decodeString(encodedData[164], encodedData[24], 486);
            decodeString(encodedData[125], encodedData[7], 419);
            if (!SdkState.autoUpdate) {
                // Without autoUpdate the cached payload is broadcast as action 3 with no entries
                // and deviceId as target. With autoUpdate it is queued as a type-3 task and
                // dispatched at once.
                this.broadcastResult(new ArrayList(), 3, SdkState.deviceId, cachedPayload.intern(), savedAt);
            } else {
                DialogItem task = new DialogItem(this.context, 3, SdkState.deviceId, cachedPayload.intern(), SdkState.brand);
                DialogManager.getInstance();
                DialogManager.enqueue(task);
                DialogManager.getInstance().onStatusChanged(SdkState.getContext(), decodeString(encodedData[125], encodedData[43], 258), true);
            }
            // Returning true tells applyResult to skip building a new result for the current
            // entries.
            cached = true;
        }

        decodeString(encodedData[48] - 1, encodedData[403], 673);
        return cached;
    }
}
