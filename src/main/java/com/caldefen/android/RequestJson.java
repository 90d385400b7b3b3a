/*
 * Builds a plain JSONObject from eight caller strings, each under a key rebuilt by decodeString
 * from a byte table. Several decoding arguments are derived from keyOffset by bit masks, so
 * changing keyOffset changes which table entries those keys read. buildRequest returns a new
 * JSONObject, not a RequestJson.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestJson extends JSONObject {
    private static int keyOffset = 0xdf;

    private static final byte[] encodedKeys = {
            0x4c, -0x4d, 0x32, -0x62, -0x0b, 0x04, 0x03, -0x0d, 0x11, 0x0a, 0x02, 0x15,
            -0x21, 0x0d, 0x0f, 0x09, 0x03, -0x05, -0x02, 0x0f, 0x07, 0x01, 0x08, -0x07,
            0x15, -0x09, 0x02, 0x07, 0x0d, 0x01, 0x01, 0x0b, 0x20, -0x17, 0x00, 0x21,
            -0x0b, -0x09, 0x00, 0x03, -0x0d, 0x11, 0x0a, 0x02, 0x1c, -0x1e, 0x0f, 0x03,
            -0x03
    };

    // Decodes an interned string of len + 2 chars from the encoded key table
    private static String decodeString(final int len, final int offset, final int adj) {
        int idx = offset + 4;
        int acc = 0x76 - adj;
        byte[] out = new byte[len + 2];
        int i = 0;
        while (true) {
            out[i++] = (byte) acc;
            if (i == len + 2) {
                break;
            }
            acc += 4 - encodedKeys[idx++];
        }
        return new String(out, 0).intern();
    }

    public static JSONObject buildRequest(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8) throws JSONException {
        JSONObject json = new JSONObject();

        // 0xdf & 0x34 gives 0x14 (20), and 0xdf & 0x36 gives 0x16 (22), whose low nibble 6 serves
        // as an adj value.
        int shiftedOffset = keyOffset & 0x34;
        int maskedOffset = keyOffset & 0x36;

        json.put(decodeString(0x01, 0x00, 0x15), f1);
        json.put(decodeString(0x01, shiftedOffset, 0x00), f2);
        json.put(decodeString(0x03, 0x1e, 0x07), f3);
        json.put(decodeString(0x00, 0x22, 0x07), f4);
        json.put(decodeString(0x08, 0x0b, 0x0d), f5);
        json.put(decodeString(0x07, maskedOffset, maskedOffset & 0xf), f6);
        json.put(decodeString(0x08, 0x02, 0x12), f7);
        // 0xdf & 0x32 gives 0x12. This key has 11 chars, reading entries 39 through 48, the last
        // one in the table.
        json.put(decodeString(0x09, 0x23, keyOffset & 0x32), f8);
        return json;
    }
}
