/*
 * Parses JSON text into two lists of strings. parse reads two arrays under decoded keys, converts
 * each element with toString and stores the results in the public names and values fields.
 * toString builds a JSON-like text from decoded fragments and the two lists' own toString output,
 * not from the JSONObject content. All keys and fragments come from decodeString over a byte
 * table.
 */
package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListPayload extends JSONObject {
    /**
     * keyOffset + 2 is 0x17, so with lengthOffset 32 - 23 each key built from it has 9 chars.
     */
    private static int keyOffset = 0x15;
    public List names;
    public List values;

    private static final byte[] encodedKeys = {
            0x5a, 0x0e, 0x21, -0x26, 0x2d, -0x07, -0x04, -0x0a, -0x07, -0x0d, 0x08,
            -0x32, 0x2e, -0x1a, -0x03, 0x06, -0x01, -0x10, 0x01, -0x06, -0x27, 0x18,
            0x05, -0x04, 0x02, -0x09, -0x14, -0x04, 0x06, -0x14, 0x02, -0x08,
            0x05, -0x04, -0x3c, -0x11, 0x3d, 0x05, -0x10, -0x03, 0x03, -0x04,
            -0x08, 0x05, -0x04, -0x3c, -0x14, -0x04, 0x06, -0x14, 0x02, -0x08,
            0x05, -0x04, 0x05, -0x10, -0x03, 0x03, -0x04, -0x08, 0x05, -0x04
    };

    // Decodes a string of 32 - lengthOffset chars from the encoded key table
    private static String decodeString(final int charBase, final int lengthOffset, final int indexOffset) {
        int acc = 0x2c + charBase;
        int idx = 0x36 - indexOffset;
        byte[] buffer = new byte[32 - lengthOffset];
        int last = buffer.length - 1;
        int i = -1;
        while (true) {
            i++;
            buffer[i] = (byte) acc;
            if (i == last) {
                return new String(buffer, 0);
            }
            acc += 5 + encodedKeys[idx++];
        }
    }

    public static ListPayload parse(String json) throws JSONException {
        ListPayload payload = new ListPayload(json);
        // getJSONArray throws JSONException when a key is missing or not an array, so parse fails
        // as a whole.
        JSONArray nameArray = payload.getJSONArray(decodeString(0x4b, keyOffset + 2, 0x08).intern());
        JSONArray valueArray = payload.getJSONArray(decodeString(0x36, keyOffset + 2, 0x00).intern());
        List entryList = new ArrayList();
        List valueList = new ArrayList();
        for (int i = 0; i < nameArray.length(); ++i) {
            // Elements become their text form, so numbers turn into digit strings and a JSON null
            // becomes "null".
            entryList.add(nameArray.get(i).toString());
        }
        for (int j = 0; j < valueArray.length(); ++j) {
            valueList.add(valueArray.get(j).toString());
        }
        payload.names = entryList;
        payload.values = valueList;
        return payload;
    }

    /**
     * Leaves names and values null, which toString then prints as "null".
     */
    public ListPayload() {
    }

    private ListPayload(String json) throws JSONException {
        super(json);
    }

    @Override
    public final String toString() {
        // Joins a 32-char fragment, the names list, a 12-char fragment, the values list and a
        // closing brace.
        return decodeString(keyOffset + 2, 0x00, 0x32).intern() + names +
                decodeString(0x00, 0x14, 0x13).intern() + values + "}";
    }
}
