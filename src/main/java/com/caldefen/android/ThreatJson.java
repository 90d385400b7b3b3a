/*
 * Converts a list of BasicThreatInfo into a JSONArray holding one object with three keys per
 * entry, with key names rebuilt by decode(). The second key holds the threat package, or the
 * threat info instead when the package equals a particular decoded value, ignoring case.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatJson extends JSONObject {
    
    private static final byte[] lookupBytes = { 120, -105, 43, -90, 3, -10, 7, -15, 10, -10, -33, 16, -14, 8, -15, -6, 17, -34, 35, -11, -13, -30, 25 };
    
    // Rebuilds an encoded string from the lookup table.
    private static String decode(int len, int kOffset, int vOffset) {
        // The output has len + 3 bytes and starts at 78 + vOffset. Each next byte adds
        // lookupBytes[k] + 2, with k from 12 - kOffset; for example, len 0 and kOffset 2 give
        // three bytes built from entries 10 and 11.
        final byte[] map = lookupBytes;
        int k = 12 - kOffset;
        int total = len + 3;
        byte[] out = new byte[total];
        int last = total - 1;
        int i = 0;
        int v = 78 + vOffset;
        while (true) {
            out[i] = (byte) v;
            if (i == last) break;
            i++;
            v += map[k] + 2;
            k++;
        }
        return new String(out, 0);
    }
    
    public static JSONArray toJsonArray(List list) throws JSONException {
        JSONArray array = new JSONArray();
        final byte[] map = lookupBytes;
        // Every element must be a BasicThreatInfo or the cast throws ClassCastException, and
        // getThreatPackage() must be non-null because equalsIgnoreCase is called on it.
        for (BasicThreatInfo threatInfo : (List<BasicThreatInfo>) list) {
            JSONObject object = new JSONObject();
            object.put(decode(map[8] - 1, 0, 38).intern(), threatInfo.getThreatClass());
            byte k = map[13];
            object.put(decode(1, k, k | 19).intern(), threatInfo.getThreatPackage().equalsIgnoreCase(decode(0, 2, 0).intern()) ? threatInfo.getThreatInfo() : threatInfo.getThreatPackage());
            object.put(decode(1, 5, 32).intern(), threatInfo.getThreatName());
            array.put(object);
        }
        return array;
    }
}
