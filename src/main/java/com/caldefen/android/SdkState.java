/*
 * Keeps process-wide SDK state (settings, keys, device details, cached JSON and session values) in
 * public static fields that other classes read and write directly. The static block fills several
 * strings through decode() and sets defaults. reset() nulls most fields, clears the cache table
 * and cached reference, and sets sessionId to a freshly decoded value. The Context is held through
 * a WeakReference, so storing it here does not keep it alive.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.json.JSONObject;

public final class SdkState {
    /**
     * decode() walks this table, and some entries also serve as decode() arguments.
     */
    private static final byte[] stringTable = { 2, -41, 80, 102, -45, 0, 3, -3, 82, -69, -9, 11, -12, -6, 7, -6, 15, -13, 13, 1, 56, 12, -84, 12, -1, -10, 83, -65, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 78, -87, 14, -3, 0, 76, -78, -1, -8, 87, -81, -4, 12, -11, 70, -1, -6, -23, -19, 4, 6, -36, 12, -11, 4, 1, 0, -2 };
    
    public static WeakReference cachedRef;
    public static String label;
    
    static {
        decode(-stringTable[25], -stringTable[25] | 0x25, stringTable[19]);
        manufacturer = decode(-stringTable[46], -stringTable[46] | 0x26, 30);
        model = decode(stringTable[19], 48, 31);
        brand = decode(stringTable[30], stringTable[30] | 0x2a, 33);
        serial = "";
        decode(59, stringTable[5], 21);
        decode(stringTable[5], 46, stringTable[19]);
        SdkState.label = "";
        sessionId = decode(59, 49, stringTable[19]);
        scanUrl = decode(stringTable[32] - 1, 48, stringTable[32]);
        reportUrl = decode(stringTable[32] - 1, 48, stringTable[32]);
        lastMessage = "";
        debugEnabled = false;
        sslEnabled = false;
        ready = false;
        autoUpdate = true;
        telemetry = true;
        // Default connect timeout is 5000 ms, which is 5 seconds.
        connectTimeoutMs = 5000;
    }
    
    private static WeakReference contextRef;
    private static String sessionId;
    public static DatabaseHandler database;
    public static boolean initialized;
    public static boolean ready;
    public static boolean debugEnabled;
    public static boolean sslEnabled;
    public static byte[] publicKey;
    public static byte[] privateKey;
    public static String serverUrl;
    public static String hostName;
    public static String proxyHost;
    public static String proxyUser;
    public static String endpoint;
    public static String tokenType;
    public static String salt;
    public static String nonce;
    public static String digest;
    public static String scanId;
    public static String reportId;
    public static JSONObject policyJson;
    public static JSONObject configJson;
    public static Hashtable cacheTable;
    public static String cacheKey;
    public static int cacheSize;
    public static int retryCount;
    public static int sequence;
    public static String reportUrl;
    public static boolean autoUpdate;
    public static boolean telemetry;
    public static String lastMessage;
    public static int connectTimeoutMs;
    public static String userAgent;
    public static String appId;
    public static String deviceId;
    public static String userId;
    public static String region;
    public static String sessionToken;
    public static String buildTag;
    public static String packageName;
    public static String clientVersion;
    public static String osRelease = Build.VERSION.RELEASE;
    public static String manufacturer;
    public static String model;
    public static String brand;
    public static String serial;
    public static String scanUrl;
    public static String locale;
    public static String apiKey;
    public static String secondaryId;
    
    // Rebuilds an encoded string from the string table.
    private static String decode(int size, int skipLen, int baseVal) {
        // The output has 50 - skipLen bytes, so skipLen must be below 50. The first byte is
        // baseVal + 48, and each next byte subtracts stringTable[k] for k counting up from 63 -
        // size. For example, skipLen 46 gives four bytes from three table entries, while skipLen
        // 49 gives one byte and reads no entry.
        int cur = baseVal + 48;
        final byte[] map = stringTable;
        int k = 63 - size;
        int len = 50 - skipLen;
        byte[] out = new byte[len];
        int i = -1;
        int last = len - 1;
        while (true) {
            out[++i] = (byte) cur;
            if (i == last) break;
            byte mapVal = map[k];
            k++;
            cur -= mapVal;
        }
        // The String(byte[], int) constructor puts 0 in each char's high byte, so each byte maps
        // to a char from 0 to 255.
        return new String(out, 0).intern();
    }

    public static Context getContext() {
        WeakReference ref = contextRef;
        // Returns null when no context was set, after reset(), or once the Context has been
        // garbage collected.
        return ref == null ? null : (Context) ref.get();
    }
    
    public static void setContext(Context ctx) {
        contextRef = new WeakReference(ctx);
    }
    
    public static void setSessionId(String id) {
        sessionId = id;
    }
    
    public static boolean isSessionMarked() {
        String id = sessionId;
        // Null gives false; otherwise the check is a case-insensitive match against the value the
        // static block stored.
        return id != null && id.equalsIgnoreCase(decode(59, 49, stringTable[19]));
    }
    
    public static void reset() {
        userAgent = null;
        contextRef = null;
        manufacturer = null;
        model = null;
        brand = null;
        serial = null;
        Hashtable table = cacheTable;
        if (table != null) {
            // Clearing before dropping the field also empties the table for any other code still
            // holding it.
            table.clear();
        }
        cacheTable = null;
        cacheKey = null;
        publicKey = null;
        privateKey = null;
        tokenType = null;
        salt = null;
        digest = null;
        scanId = null;
        reportId = null;
        policyJson = null;
        appId = null;
        deviceId = null;
        userId = null;
        region = null;
        sessionToken = null;
        serverUrl = null;
        proxyHost = null;
        proxyUser = null;
        // Assigns a decoded string rather than null, so sessionId is never null after reset().
        sessionId = decode(59, 49, stringTable[5]);
        reportUrl = null;
        lastMessage = "";
        ready = false;
        WeakReference weak = cachedRef;
        if (weak != null) {
            // Clears the referent as well as dropping the field.
            weak.clear();
            cachedRef = null;
        }
    }
}
