/*
 * Parses a server JSON configuration and copies its values into static SdkState fields. parse
 * first builds a host table: each entry of a host array becomes a lowercase host name mapped to a
 * list of values, and a repeated host adds to the same list. That Hashtable is published as
 * SdkState.cacheTable. parse then reads a run of required string fields, several optional ones,
 * two optional booleans and an optional timeout, with every key name rebuilt at run time by
 * decodeString from the one byte table.
 */
package com.caldefen.android;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfig extends JSONObject {
    private static final byte[] encodedTable = {108, 59, 105, -43, 20, -4, -27, 38, -10, 13, 75, 7, 8, -3, -77, 78, 5, 2, -2, 12, -3, -9, 13, -6, -5, -34, 49, 2, -2, -1, -4, 0, 21, -9, 8, 1, -38, 37, 5, -5, 16, -40, 39, -27, 38, -14, 16, 3, -9, 8, 1, -9, 13, -6, -5, -16, 34, -5, -29, 30, 12, -4, -10, 21, -15, 7, 11, -1, 9, -12, 15, -12, 19, -12, 8, -10, -17, 23, 6, -6, -23, 31, 6, -2, 13, 22, 1, -3, -28, 38, -10, 13, -41, 39, 8, -13, 15, 6, -19, 13, 13, 2, 5, 10, -33, 32, 5, 0, 3, -13, 1, -15, 30, 8, -1, -13, 4, 16, 8, -10, -31, 37, 7, -11, 13, -29, 26, 16, 2, -16, 8, 0, 9, 6, 3, 5, 7, -5, 0, 15, 0, 4, -7, 7, 8, 8, -10, -36, 49, 2, -2, -1, -4, 0, 21, -9, 8, 1, -38, 37, 5, -5, 16, -40, 39, -27, 38, -14, 16, 3, -9, 8, 1, 37, 2, -2, 12, -3, -78, 67, 13, 8, -11, -2, 5, 23, -87, 69, 14, 1, 8, -17, 10, 7, 7, -81, 8, -10, -32, 43, -11, 3, 12, -5, -23, 37, -10, 0, 21, -9, 8, 1, -25, 20, 17, 2, -9, 7, -5, 14, 8, -10, -30, 32, 12, -39, 33, 11, -9, 4, -1, 21, -17, -12, 40, -9, -9, -30, 39, -1, 0, 10, -32, 39, 8, -13, 15, 6, -19, 13, 37, 2, -2, 12, -3, -78, 70, 13, -8, 16, -3, -69, 79, -82, 69, 14, 1, 8, -17, 10, 7, 7, -81, 20, -4, -30, 25, 21, -2, 21, -2, -13, 15, -2, -11, 13, -74, 72, 11, 5, -3, -49, -24, 2, -5, -41, 45, -5, 15, 4, -48, 57, -7, -13, 20, 2, 0, 5, 0, 3, -34, 30, -9, 26, -4, 3, -3, 5, -11, -34, 47, -8, 16, -1, -4, -3, 9, 6, 3, -82, 72, 14, -1, 0, -75, 87, -1, -4, -48, -24, -9, 13, -6, -5, -30, 43, -11, 3, 12, -5, -23, 37, -10, 0, 21, -9, 8, 1, -25, 20, 17, 2, -9, 7, -5, 14, -9, 13, -6, -5, -15, 23, 6, -6, -23, 31, 6, -2, 13, 3, 3, -3, 22, -7, 10, -82, 82, 1, 5, 4, -82, 72, 14, -1, 0, -75, 87, -1, -4, -48, -24, 20, -4, -29, 30, -9, 13, -6, -5, -34, 45, -5, 15, 4, -13, 16, -18, 19, -12, -26, 27, 15, -8, 10, -5, -15, 22, 12, -11, -2, 21, -34, 33, -1, -1, -4, 24, 2, 2, 2, 2, 2, 2, 2, 2, 2, -9, 13, -6, -5, -28, 32, 12, -39, 33, 11, -9, 4, 36, -1, -7, 5, 5, -5, 4, -1, 7, -3, -10, 14, -1, -74, 72, 14, -1, 0, -75, 87, -1, -4, -48, -24, 2, -5, 9, 14, 2, -2, 5, -55, -9, 2, -9, 13, -6, -5, -29, 37, 7, -11, 13, -29, 26, 16, 2, -16, 8, 0, -4, 22, -61, -24, 8, -10, -32, 53, -6, -5, 11, 9, -51, 31, 21, -13, 1, 5, 4, -82, 72, 14, -1, 0, -75, 87, -1, -4, -48, -24, 8, -10, -18, 34, -5, -29, 30, 12, -4, -10, 21, -15, 7, -7, 72, 11, 5, -80, -9, 13, -6, -5, -30, 53, -6, -5, 11, 9, -51, 31, 21, -13, -3, -10, -1, 21, -13, -32, 39, -1, 0, 10, -32, 39, 8, -13, 15, 6, -19, 13, -9, 13, -6, -5, -31, 39, 12, -16, 3, 12, -5, -9, 13, -6, -5, -19, 36, -1, -7, 5, 5, -5, -14, 29, -10, -1, 21, -13, 37, 2, 7, 7, -5, -69, 69, 4, 15, 4, -82, 10, -9, 13, -6, -5, -33, 44, 1, -27, 25, 17, 5, -6, 5, -5, 3, -1, 21, -12, 2, 4, 7, -5, -69, 85, -12, 0, 20, -1, -11, 0, 11, -1, 9, -12, 15, -12, 19, -12, -66, 50, 33, -1, -1, -4, 24, -87, 73, 7, 5, -11, 1, 13, -39, 46, 3, 11, -39, 19, 20, 3, -13, -41, -24, -9, 13, -6, -5, -18, 38, -10, 13, 8, -10, -21, 36, -1, -7, 5, 5, -5, -14, 29, -10, -1, 21, -13, 39, 1, 2, -9, 7, -5, -69};
    /**
     * In the shown code keySeed only feeds table start positions, through bitwise AND and
     * addition.
     */
    private static int keySeed = 186;
    /**
     * A fresh table is made on each parse call, and SdkState.cacheTable refers to the same object,
     * so a change made through either name shows in both.
     */
    private static Hashtable hosts;

    private ServerConfig(String json) throws JSONException {
        // The superclass constructor parses the text and throws JSONException on malformed input,
        // which parse passes on.
        super(json);
    }

    public static ServerConfig parse(String json) throws JSONException {
        ServerConfig serverConfig = new ServerConfig(json);
        // getJSONArray throws JSONException when the key is absent or not an array, so the host
        // list is required.
        JSONArray hostArray = serverConfig.getJSONArray(decodeString(encodedTable[386] + 1, 232, encodedTable[31]));
        // Made new before the loop, so a second parse drops every host from the first; an empty
        // array leaves an empty table.
        hosts = new Hashtable();
        for (int i = 0; i < hostArray.length(); ++i) {
            JSONObject hostEntry = hostArray.getJSONObject(i);
            // Locale.ENGLISH keeps lowercasing independent of the device locale, for example
            // avoiding the Turkish dotless i mapping; interning lets equal host strings share one
            // instance.
            String host = hostEntry.getString(decodeString(encodedTable[287], 582, encodedTable[31])).toLowerCase(Locale.ENGLISH).intern();
            try {
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                decodeString(encodedTable[103], 277, encodedTable[78]);
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(encodedTable[10], 206, encodedTable[35])).append(host);
                URL url;
                // A host that already begins with the rebuilt prefix is parsed as given; otherwise
                // the prefix is prepended so URL can accept a bare host name.
                if (host.startsWith(decodeString(encodedTable[287], 229, encodedTable[116]))) {
                    url = new URL(host);
                } else {
                    url = new URL(decodeString(encodedTable[287], 229, encodedTable[116]) + host);
                }
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(encodedTable[287], 388, encodedTable[66])).append(url.getHost());
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(-encodedTable[555], keySeed + 4, encodedTable[66])).append(url.getPort());
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(encodedTable[187] - 1, (encodedTable[187] - 1) | 267, encodedTable[72])).append(url.getDefaultPort());
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(-encodedTable[555], (-encodedTable[555]) | 170, encodedTable[70])).append(url.getProtocol());
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(encodedTable[187], 435, encodedTable[66])).append(url.toExternalForm());
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                decodeString(encodedTable[103], 277, encodedTable[78]);
                // On success the key becomes only the URL's host part, without scheme, port, path
                // or query.
                host = url.getHost().intern();
            }
            catch (MalformedURLException e) {
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                decodeString(-encodedTable[300], 256, encodedTable[47]);
            }
            // host is the URL host when parsing succeeded and otherwise the lowercased raw text; a
            // repeated host keeps its existing list, gets this entry's value appended and skips
            // the insertion below.
            if (hosts.containsKey(host)) {
                decodeString(-encodedTable[300], 256, encodedTable[47]);
                new StringBuilder().append(decodeString(encodedTable[633], 541, encodedTable[4])).append(host);
                List entries = (List)hosts.get(host);
                if (entries != null) {
                    // Each entry's value is read under a second rebuilt key; getString throws if
                    // it is absent, which ends the whole parse.
                    String entry = hostEntry.getString(decodeString(encodedTable[256], 579, encodedTable[11])).intern();
                    entries.add(entry);
                    decodeString(-encodedTable[300], 256, encodedTable[47]);
                    new StringBuilder().append(decodeString(encodedTable[226], 98, encodedTable[68])).append(entry).append(decodeString(encodedTable[68], 163, encodedTable[17])).append(host);
                }
                continue;
            }
            decodeString(-encodedTable[300], 256, encodedTable[47]);
            new StringBuilder().append(decodeString(encodedTable[633], 464, encodedTable[4])).append(host);
            // For the first occurrence of a host a new list holds just this value; entries A, B, A
            // give A two values in array order and B one.
            List entries = new ArrayList();
            String entry = hostEntry.getString(decodeString(encodedTable[256], 579, encodedTable[11])).intern();
            entries.add(entry);
            decodeString(-encodedTable[300], 256, encodedTable[47]);
            new StringBuilder().append(decodeString(encodedTable[226], 98, encodedTable[68])).append(entry).append(decodeString(encodedTable[68], 163, encodedTable[17])).append(host);
            hosts.put(host, entries);
            decodeString(-encodedTable[300], 256, encodedTable[47]);
            new StringBuilder().append(decodeString(-encodedTable[300], encodedTable[31], encodedTable[116])).append(host).append(decodeString(encodedTable[31], encodedTable[31] | 704, encodedTable[12]));
        }
        // The table is published before the scalar fields are read, so a later missing key leaves
        // cacheTable updated even though parse throws.
        SdkState.cacheTable = hosts;
        // isNull is true for an absent key and for an explicit JSON null, so serial is overwritten
        // only by a real value.
        if (!serverConfig.isNull(decodeString(encodedTable[179], 648, encodedTable[16]))) {
            SdkState.serial = serverConfig.getString(decodeString(encodedTable[179], 648, encodedTable[16])).intern();
            decodeString(-encodedTable[300], 256, encodedTable[47]);
            new StringBuilder().append(decodeString(encodedTable[187] - 1, encodedTable[287], encodedTable[681])).append(SdkState.serial);
        }
        // Each getString in this run throws JSONException when its key is missing, which stops
        // parse with the earlier SdkState assignments already applied.
        SdkState.scanId = serverConfig.getString(decodeString(-encodedTable[14], keySeed & 0x3F4, encodedTable[103])).intern();
        SdkState.salt = serverConfig.getString(decodeString(-encodedTable[14], 202, encodedTable[68])).intern();
        SdkState.digest = serverConfig.getString(decodeString(-encodedTable[14], 494, encodedTable[11])).intern();
        SdkState.reportId = serverConfig.getString(decodeString(-encodedTable[14], 640, encodedTable[12])).intern();
        SdkState.model = serverConfig.getString(decodeString(-encodedTable[666], 313, encodedTable[35])).intern();
        SdkState.brand = serverConfig.getString(decodeString(-encodedTable[666], (-encodedTable[666]) | 0x284, encodedTable[47])).intern();
        SdkState.manufacturer = serverConfig.getString(decodeString(-encodedTable[666], 441, encodedTable[47])).intern();
        SdkState.buildTag = serverConfig.getString(decodeString(-encodedTable[14], 569, encodedTable[276])).intern();
        SdkState.tokenType = serverConfig.getString(decodeString(-encodedTable[14], 518, encodedTable[32])).intern();
        SdkState.hostName = serverConfig.getString(decodeString(-encodedTable[14], encodedTable[70], encodedTable[19])).intern();
        SdkState.nonce = serverConfig.getString(decodeString(-encodedTable[14], 596, encodedTable[66])).intern();
        SdkState.appId = serverConfig.getString(decodeString(encodedTable[651] - 1, 309, encodedTable[78])).intern();
        SdkState.apiKey = serverConfig.getString(decodeString(encodedTable[651] - 1, 693, encodedTable[420])).intern();
        SdkState.deviceId = serverConfig.getString(decodeString(encodedTable[651] - 1, (encodedTable[651] - 1) | 42, encodedTable[12])).intern();
        SdkState.userId = serverConfig.getString(decodeString(encodedTable[651] - 1, (encodedTable[651] - 1) | 290, encodedTable[77])).intern();
        SdkState.region = serverConfig.getString(decodeString(encodedTable[651] - 1, 158, encodedTable[66])).intern();
        SdkState.sessionToken = serverConfig.getString(decodeString(encodedTable[651] - 1, 268, encodedTable[68])).intern();
        SdkState.packageName = serverConfig.getString(decodeString(encodedTable[651] - 1, 115, encodedTable[188])).intern();
        SdkState.serverUrl = serverConfig.getString(decodeString(encodedTable[651] - 1, encodedTable[77], encodedTable[16])).intern();
        SdkState.locale = serverConfig.getString(decodeString(encodedTable[651] - 1, (encodedTable[651] - 1) | 138, encodedTable[9])).intern();
        SdkState.proxyHost = serverConfig.getString(decodeString(encodedTable[651] - 1, 663, encodedTable[19])).intern();
        SdkState.proxyUser = serverConfig.getString(decodeString(encodedTable[651] - 1, (encodedTable[651] - 1) | 264, encodedTable[103])).intern();
        // The two session keys are alternatives: the first wins when both exist, and when neither
        // exists the current session id stays unchanged.
        if (serverConfig.has(decodeString(65, 614, encodedTable[70]))) {
            SdkState.setSessionId(serverConfig.getString(decodeString(65, 614, encodedTable[70])).intern());
        } else if (serverConfig.has(decodeString(encodedTable[651] - 1, 408, encodedTable[214]))) {
            SdkState.setSessionId(serverConfig.getString(decodeString(encodedTable[651] - 1, 408, encodedTable[214])).intern());
        }
        // scanUrl and reportUrl keep their previous values when their keys are absent.
        if (serverConfig.has(decodeString(encodedTable[187] - 1, (encodedTable[187] - 1) | 416, encodedTable[214]))) {
            SdkState.scanUrl = serverConfig.getString(decodeString(encodedTable[187] - 1, (encodedTable[187] - 1) | 416, encodedTable[214])).intern();
        }
        if (serverConfig.has(decodeString(encodedTable[651], keySeed & 0x3D4, encodedTable[70]))) {
            SdkState.reportUrl = serverConfig.getString(decodeString(encodedTable[651], keySeed & 0x3D4, encodedTable[70])).intern();
        }
        // Set to false on every parse, whatever the configuration holds.
        SdkState.sslEnabled = false;
        if (serverConfig.has(decodeString(encodedTable[335] - 1, 300, encodedTable[4]))) {
            // getBoolean throws JSONException unless the value is a boolean or the string true or
            // false.
            SdkState.autoUpdate = serverConfig.getBoolean(decodeString(encodedTable[335] - 1, 300, encodedTable[4]));
        }
        if (serverConfig.has(decodeString(encodedTable[386] + 1, 421, encodedTable[103]))) {
            SdkState.ready = serverConfig.getBoolean(decodeString(encodedTable[386] + 1, 421, encodedTable[103]));
        }
        // label is optional and keeps its previous value when the key is absent.
        if (serverConfig.has(decodeString(encodedTable[651] - 1, (encodedTable[651] - 1) + 2, encodedTable[66]))) {
            SdkState.label = serverConfig.getString(decodeString(encodedTable[651] - 1, (encodedTable[651] - 1) + 2, encodedTable[66])).intern();
        }
        if (serverConfig.has(decodeString(65, 629, encodedTable[19]))) {
            // The configured value is taken as seconds and multiplied in int arithmetic, so 30
            // becomes 30000 ms and values above 2147483 wrap around.
            SdkState.connectTimeoutMs = serverConfig.getInt(decodeString(65, 629, encodedTable[19])) * 1000;
        }
        return serverConfig;
    }

    // Rebuilds an obfuscated string from the delta-encoded table
    private static String decodeString(int offset, int start, int scale) {
        // The first byte is offset + 32, and each later byte adds encodedTable[tablePos] - 2.
        // tablePos starts at 714 - start because it is incremented before use, so start 232 reads
        // its first delta from index 482; scale + 4 bytes are returned.
        int current = offset + 32;
        int count = scale + 4;
        int tablePos = 713 - start;
        byte[] data = new byte[count];
        int outPos = -1;
        count--;
        while (true) {
            ++outPos;
            ++tablePos;
            data[outPos] = ((byte)current);
            if (outPos == count) {
                return new String(data, 0).intern();
            }

            current = current + encodedTable[tablePos] - 2;
        }
    }
}
