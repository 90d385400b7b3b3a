/*
 * Extends ThreatInfo with a constructor that takes an explicit hash. Its toString appends, after
 * the base text, a string rebuilt from this class's own table and then the hash.
 */
package com.caldefen.android;

public final class ExtendedThreatInfo extends ThreatInfo {
    private static final byte[] STRING_TABLE = {49, 38, 124, 113, 59, 4, -6, -29, -20, 3, -52, 1, -14, -8, -26, -10, -18, -59, -42};

    public ExtendedThreatInfo(String threatName, String threatInfo, String threatClass, String threatHash) {
        super(threatName, threatInfo, threatClass, threatHash);
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decryptString(int charSeed, int offset, int lengthSeed) {
        byte[] table = STRING_TABLE;
        // This version reads each delta before incrementing the index, adds 16 per step, and
        // scales both the offset and the length by three.
        int index = offset * 3 + 4;
        int current = 9 - charSeed * 4;
        int length = lengthSeed * 3 + 16;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        while (true) {
            position++;
            bytes[position] = (byte) current;
            if (position == last) {
                return new String(bytes, 0);
            }
            current = current + table[index] + 16;
            index++;
        }
    }

    @Override
    public String toString() {
        String base = super.toString();
        // STRING_TABLE[11] is 1, so seed is 0 and the call builds a 16-byte string from the deltas
        // starting at table[4].
        int seed = STRING_TABLE[11] - 1;
        return (base + decryptString(seed, seed, seed).intern() + this.threatHash).intern();
    }

}
