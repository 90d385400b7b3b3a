/*
 * Turns port-usage text from the native checker into ThreatInfo entries. The constructor reads a
 * label and a base path from one section of SdkState.policyJson. collect records whether the
 * device's Wi-Fi access point is on, splits the native output into lines and each line into three
 * fields, and builds a path from basePath and those fields. A line whose middle field matches the
 * first group of decoded strings gets one type; any other line gets a second type, except that
 * lines matching a third group are dropped while the access point is on.
 */
package com.caldefen.android;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class PortThreatScanner implements ThreatCheck {
    /**
     * Source table for decodeString; every field name, separator and protocol string in this class
     * is read from runs of it, so moving or editing entries changes all of them.
     */
    private static final byte[] encodedBytes = {127, -41, 80, 123, 16, 2, -13, 78, -76, 7, -17, 17, -7, 76, -19, -7, 26, -48, -31,
            -3, -2, 1, 48, -37, 3, 2, -8, 0, -1, 9, 1, -3, -2, 1, 57, 26, 0, 0, 0, 0, 0, -1, 2, 14, 3, -3, 2, 0, 0, -4,
            9, 0, -4, 9, -1, 0, -1, -1, 5, 0, 0, 9, 0, -8, 25, 19, -48, -31, -3, -2, 1, 83, -67, -5, 3, 2, -8, 75, -68,
            -17, 3, 17, -19, 11, -6, 1, 51, 27, 12, -10, 13, 4, -19, 21, -10, -5, 8, -9, 2, -15, 29, -18, 3, -3, 40,
            -47, 29, -33, 19, -19, 15, -7, -5, 1, 3, 1, -5, 84, -69, -9, 13, -1, -10, 7, 1, 42, 26, -82, 3, 0, -5, 84,
            -79, -8, 9, 9, 1, 68, -80, 1, -3, -2, 84, -22, -1, 23, -73, -5, 78, -85, 2, 14, 1, 67, 1, -46, -33, -5, 84,
            -70, -6, 11, -6, 0, -2, -5, 7, 71, -65, -18, 83, -85, 7, -9, 22, -13, -6, 15, 1, 68, -80, 1, -3, -2, 1, -31,
            -3, -2, 1, 48, -37, 3, 2, -8, -7, 8, 77, -80, -2, 3, 12, -2, -14, 0, 57, 26, 12, -10, 13, 4, -19, 21, -15,
            13, -12, 8, 1, -3, -1, 0, 0, -3, 8, 0, -3, 8, -1};
    /**
     * Used only to form decodeString arguments, for example key & 352 is 0xD0 & 0x160 = 0x40, or
     * 64, and key | 0xb is 219.
     */
    private static int key = 208;
    private final NativeThreatsChecker threatsChecker;
    private final Context context;
    /**
     * label and basePath are read once in the constructor; if that lookup throws they stay null,
     * and every ThreatInfo then carries a null label and a path that starts with the text null.
     */
    private String label;
    private String basePath;
    /**
     * Refreshed at the start of every collect call, so the hotspot test reflects the access point
     * state at that moment.
     */
    private boolean wifiRestricted;

    public PortThreatScanner(Context context, NativeThreatsChecker checker){
        this.threatsChecker = checker;
        this.context = context;
        try {
            JSONObject data = SdkState.policyJson;
            byte[] bytes = encodedBytes;
            String sectionName = PortThreatScanner.decodeString(-bytes[168], 180, bytes[104] - 1);
            JSONObject json = data.getJSONObject(sectionName);
            int labelOffset = (PortThreatScanner.key & 352);
            // labelOffset | 137 is 64 | 137 = 201.
            String labelName = PortThreatScanner.decodeString(labelOffset, labelOffset | 137, bytes[24]);
            label = json.getString(labelName);
            String basePathName = PortThreatScanner.decodeString(PortThreatScanner.key & 352, bytes[71], bytes[24]);
            basePath = json.getString(basePathName);
        }
        catch (JSONException e) {
            byte[] bytes = PortThreatScanner.encodedBytes;
            PortThreatScanner.decodeString(-bytes[168], 180, bytes[104] - 1);
            PortThreatScanner.decodeString(-bytes[168], 180, bytes[104] - 1);
        }
    }

    /**
     * Reads a system service by its decoded name, finds a no-argument method on the manager's
     * runtime class by reflection, makes it callable and compares the int it returns.
     */
    private boolean isWifiApEnabled() {
        int state;
        try {
            Context appContext = context.getApplicationContext();
            byte[] enc = encodedBytes;
            String svcName = decodeString(enc[167], 38, enc[27]);
            WifiManager wm = (WifiManager) appContext.getSystemService(svcName);
            Class mc = wm.getClass();
            String methodName = decodeString(61, 93, enc[4]);
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones; a missing method throws and leads to false.
            Method method = mc.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The result is unboxed from Integer, so a null or non-Integer return also throws and
            // is caught, giving false.
            state = (Integer) method.invoke(wm);
        } catch (Exception e) {
            byte[] enc = encodedBytes;
            decodeString(-enc[168], 180, enc[104] - 1);
            decodeString(-enc[168], 180, enc[104] - 1);
            return false;
        }
        // 13 is WifiManager's "access point enabled" state
        return state == 13;
    }

    /**
     * Returns a new list on each call; entries follow the order of lines in the native output.
     */
    @Override
    public final List collect() {
        this.wifiRestricted = isWifiApEnabled();
        String userAgent = SdkState.userAgent;
        byte[] bytes = encodedBytes;
        String cmdLabel = PortThreatScanner.decodeString(bytes[86], bytes[28], bytes[91]);
        DatabaseHandler cacheDb = SdkState.database;
        if (cacheDb != null && userAgent != null && cmdLabel != null) {
            cacheDb.addLog(userAgent, cmdLabel, true);
        }
        List threats = new ArrayList();
        String nativeOutput = this.threatsChecker.listPortUsing(context);
        // Without native output no lines are parsed and the result is empty.
        if (nativeOutput == null) {
            return threats;
        }
        PortThreatScanner.decodeString(-bytes[168], 180, bytes[104] - 1);
        new StringBuilder().append(PortThreatScanner.decodeString(bytes[137], bytes[64], bytes[9])).append(nativeOutput);
        int sep = bytes[77] - 1;
        int lineSepOffset = bytes[86] - 1;
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty strings.
        String[] lines = nativeOutput.split(PortThreatScanner.decodeString(sep, lineSepOffset, lineSepOffset + 5));
        PortThreatScanner.decodeString(-bytes[168], 180, bytes[104] - 1);
        new StringBuilder().append(PortThreatScanner.decodeString(62, 189, bytes[29])).append(lines.length);
        for (String rawLine : lines) {
            PortThreatScanner.decodeString(-bytes[168], 180, bytes[104] - 1);
            String line = rawLine.trim();
            // Blank lines are skipped after trimming.
            if (line.length() > 0) {
                String[] parts = line.split(PortThreatScanner.decodeString(bytes[77] - 1, 44, 61));
                ThreatInfo entry = null;
                // Lines that do not split into exactly three fields produce no entry.
                if (parts.length == 3) {
                    String protocol = parts[1];
                    int partSep = bytes[77] - 1;
                    // The path joins basePath with the fields in the order 1, 0, 2, each followed
                    // by a decoded separator.
                    String path = basePath + parts[1] + decodeString(partSep, -bytes[1], -bytes[132]) + parts[0]
                            + decodeString(partSep, 44, bytes[77]) + parts[2] + decodeString(partSep, -bytes[1], bytes[7]);
                    int firstOffset = -bytes[18];
                    int thirdOffset = bytes[174];
                    int fifthOffset = bytes[34] - 1;
                    int ninthOffset = PortThreatScanner.key | 0xb;
                    // The comparisons stop at the first decoded string equal to the protocol
                    // field; a match gives the type decoded on the next branch.
                    boolean matchesPrimaryList = decodeString(bytes[167], firstOffset, firstOffset | 0x20).equals(protocol)
                            || decodeString(bytes[167], 34, 63).equals(protocol)
                            || decodeString(bytes[167], thirdOffset, thirdOffset | 0x29).equals(protocol)
                            || decodeString(bytes[167], PortThreatScanner.key + 5, 63).equals(protocol)
                            || decodeString(bytes[167], fifthOffset, fifthOffset | 6).equals(protocol)
                            || decodeString(bytes[167], 44, bytes[153] - 1).equals(protocol)
                            || decodeString(bytes[167], -bytes[105], bytes[153] - 1).equals(protocol)
                            || decodeString(bytes[167], PortThreatScanner.key | 8, bytes[153] - 1).equals(protocol)
                            || decodeString(bytes[167], ninthOffset, ninthOffset & 0x166).equals(protocol);
                    if (matchesPrimaryList) {
                        String type = decodeString(bytes[167], 53, bytes[153] - 1);
                        entry = new ThreatInfo(type, label, path);
                    } else {
                        // This type is shared by the second group and by every protocol outside
                        // the first group.
                        String type = decodeString(bytes[167], -bytes[1], -bytes[118]);
                        if (decodeString(-bytes[146], bytes[86] - 1, -bytes[118]).equals(protocol)
                                || decodeString(-bytes[146], bytes[86], -bytes[118]).equals(protocol)) {
                            entry = new ThreatInfo(type, label, path);
                        } else {
                            int lastOffset = PortThreatScanner.key + 3;
                            boolean hotspotDependent = decodeString(-bytes[146], PortThreatScanner.key >>> 2, -bytes[168]).equals(protocol)
                                    || decodeString(-bytes[146], -bytes[23], bytes[153] - 1).equals(protocol)
                                    || decodeString(bytes[167] + 1, lastOffset, lastOffset & 0x16e).equals(protocol);
                            // Only the third group depends on wifiRestricted. Any protocol outside
                            // the first two groups still yields an entry of the second type,
                            // unless it is in the third group while the access point is on, which
                            // is the only case that drops a three-field line.
                            if (hotspotDependent && wifiRestricted) {
                                // Skipped while the device is acting as a Wi-Fi access point
                                decodeString(-bytes[168], 180, bytes[104] - 1);
                                int tagOffset = bytes[27];
                                decodeString(tagOffset, tagOffset | 0x6a, bytes[110]);
                            } else {
                                entry = new ThreatInfo(type, label, path);
                            }
                        }
                    }
                }

                if (entry != null) {
                    threats.add(entry);
                }
            }
        }

        int endOffset = bytes[86] - 1;
        int endLength = endOffset | 9;
        decodeString(endOffset, endLength, endLength & 0xef);
        return threats;
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeString(int lengthKey, int offset, int seed) {
        // Builds 75 - lengthKey bytes: the first is 119 - seed, and each later one is the previous
        // one minus encodedBytes[offset + 5 + k], with no +2 step as in AppThreatScanner's
        // version. Indices offset + 5 through offset + size + 3 are read, and a lengthKey of 75 or
        // more gives a size of zero or less, which throws.
        byte[] bytes = PortThreatScanner.encodedBytes;
        int index = offset + 4;
        int size = 75 - lengthKey;
        int value = 119 - seed;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int position = 0;
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0).intern();
            }

            value -= bytes[index];
            position++;
        }
    }
}
