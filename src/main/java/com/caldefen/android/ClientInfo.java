/*
 * Holds three public strings and renders them for display; toString wraps name, code and label
 * each in single quotes and joins them with labels rebuilt from the class's byte table by
 * decodeString.
 */
package com.caldefen.android;

public final class ClientInfo {
    private static final byte[] encodedTable = {120, -62, 103, -66, 6, -4, -27, -18, 5, -7, -21, -26, -4, -27, -18, 5, -46, 23, -23, -25, -42, 13, -53, -36, -26, 59, -9, -22, -5, -64, -36, -26, 64, -27, -2, -22, -54, -36};
    public String code;
    public String label;
    public String name;

    // Rebuilds an obfuscated string from the delta-encoded table
    private static String decodeString(int offset, int size, int base) {
        // Output length falls by 13 for each unit of size: size 0 gives 21 bytes and size 1 gives
        // 8.
        int length = 21 - size * 13;
        byte[] table = encodedTable;
        int current = base * 40 + 44;
        int tablePos = offset + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int outPos = 0;
        while (true) {
            out[outPos] = (byte)current;
            if (outPos == last) break;
            byte delta = table[++tablePos];
            ++outPos;
            // Each later byte is the previous value plus the table delta plus 14, cut to a byte
            // when it is stored.
            current = current + delta + 14;
        }
        // This two-argument String constructor maps each byte to the char with high byte 0, so
        // every char lies in 0-255.
        return new String(out, 0);
    }

    @Override
    public final String toString() {
        return (decodeString(encodedTable[34] + 1, encodedTable[34] + 1 + 1, encodedTable[34] + 1 + 1 + 1 | 0)).intern() + this.name + "'" + decodeString(19, 1, 0).intern() + this.code + "'" + decodeString(-encodedTable[11], 1, 0).intern() + this.label + "'}";
    }
}
