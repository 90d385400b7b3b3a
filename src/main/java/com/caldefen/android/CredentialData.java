/*
 * Holds three credential strings and turns them into a JSON object string. Each key is rebuilt at
 * run time from a byte table by decodeString rather than written as a literal.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class CredentialData {
    public String sessionId;
    public String accessToken;
    public String deviceId;

    private static final byte[] encodedKeys = {
            0x6f, 0x6f, 0x75, 0x1d, 0x04, 0x0e,
            -0x13, 0x0a, -0x06, 0x13, -0x0a, 0x08,
            -0x0c, 0x0a, -0x06, 0x13, -0x0a, 0x13,
            -0x01, 0x02, -0x04, -0x01, -0x07, 0x0e,
            -0x12, 0x0b, -0x04
    };

    // Decodes a string of lengthOffset + 7 chars from the encoded key table
    private static String decodeString(final int start, final int lengthOffset, final int charOffset) {
        int idx = 4 + start;
        int acc = 0x65 - charOffset * 2;
        byte[] out = new byte[lengthOffset + 7];
        int last = out.length - 1;
        int i = 0;
        while (true) {
            idx++;
            out[i] = (byte) acc;
            if (i == last) {
                return new String(out, 0);
            }
            i++;
            acc = acc + encodedKeys[idx] - 1;
        }
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decodeString(0x0c, 0x04, 0x01).intern(), accessToken);
            json.put(decodeString(-0x01, 0x01, 0x01).intern(), deviceId);
            json.put(decodeString(0x06, 0x00, 0x00).intern(), sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
