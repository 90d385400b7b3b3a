/*
 * Converts a string to its US-ASCII bytes, with non-ASCII characters becoming the charset's
 * replacement byte. A null input is rejected with an IllegalArgumentException whose message is
 * built at run time by decodeString.
 */
package com.caldefen.android;

import java.nio.charset.StandardCharsets;

@Deprecated
public final class AsciiCodec {

    private static final byte[] encodedStrings = {36, -69, 76, -1, 22, 22, -12, 17, -3, 20, -10, 18, -77, 82,
            -7, 29, -84, 83, 6, 10, -79, 71, 8, -64, 83, 12, -4, 5};

    /**
     * The three arguments set the buffer length, the first byte value and the table start; each
     * later byte adds the next table entry and subtracts five.
     */
    private static String decodeString(int sStart, int sMax, int sDelta) {
        byte[] buf = new byte[25 - sDelta * 3];
        byte[] table = encodedStrings;
        int prev = 80 - sStart * 3, idx = 4 - sMax * 2;
        for (int i = 0; ; i++) {
            buf[i] = (byte) prev;
            if (i == 25 - sDelta * 3 - 1) {
                break;
            }
            prev += table[idx++];
            prev -= 5;
        }

        return new String(buf, 0);
    }

    public static byte[] toAsciiBytes(String value) {
        if (value == null) {
            int part = encodedStrings[3] + 1;
            throw new IllegalArgumentException(decodeString(part, part, part).intern());
        }
        return value.getBytes(StandardCharsets.US_ASCII);
    }
}
