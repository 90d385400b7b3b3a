/*
 * Builds a nested JSON event. createEvent puts four caller strings, the current time in
 * milliseconds and an int into an inner object, then wraps that object under one key of a new
 * EventJson. Every key is rebuilt from a byte table by decodeString, and the private constructor
 * leaves createEvent as the only way to get an instance.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventJson extends JSONObject {
    private static final byte[] encodedKeys = {
            0x10, -0x02, 0x5d, 0x25, 0x1a, 0x0b, -0x12, 0x21, 0x09, 0x12, -0x02, 0x1e, 0x06, 0x0e,
            0x12, -0x26, 0x24, 0x1d, 0x00, 0x1a, 0x0b, -0x06, 0x18, 0x17, 0x09, 0x0e, -0x04, 0x18,
            0x16, -0x25, 0x26, 0x0f, 0x1a, 0x0b, 0x07, 0x08, 0x05, 0x09, 0x1e, 0x00, 0x11, 0x0a,
            0x0c, 0x1c, -0x02, 0x05, 0x0d, -0x06, 0x20, 0x0f, 0x03, 0x19, 0x0c, -0x08, 0x17, 0x0e
    };

    // Decodes an interned string of 16 - lengthOffset chars from the encoded key table
    private static String decodeString(final int start, final int lengthOffset, final int charBase) {
        byte[] out = new byte[0x10 - lengthOffset];
        int i = -1;
        int idx = 4 + start;
        int acc = 0x61 + charBase;
        while (true) {
            i += 1;
            idx += 1;
            out[i] = (byte) acc;
            if (i == 0x10 - lengthOffset - 1) {
                break;
            }
            acc += encodedKeys[idx] - 0xb;
        }
        return new String(out, 0).intern();
    }

    public static EventJson createEvent(String f1, String f2, String f3, String f4, int f5) throws JSONException {
        JSONObject inner = new JSONObject();

        inner.put(decodeString(0x0e, 0x0d, 0x00), f1);
        inner.put(decodeString(0x1a, 0x0e, 0x0e), f2);
        inner.put(decodeString(-0x01, 0x00, 0x00), f3);
        inner.put(decodeString(0x10, 0x0d, 0x15), f4);
        // The timestamp is taken when the event is built, not when it is sent.
        inner.put(decodeString(0x25, 0x01, 0x03), System.currentTimeMillis());
        inner.put(decodeString(0x12, 0x07, 0x02), f5);

        EventJson outer = new EventJson();
        outer.put(decodeString(0x1b, 0x05, 0x00), inner);
        return outer;
    }

    private EventJson() {
    }
}
