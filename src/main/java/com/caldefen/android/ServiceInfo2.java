/*
 * Holds a fixed token and enabled flag plus a display name that falls back to a string rebuilt
 * from the byte table when none is given.
 */
package com.caldefen.android;

import android.text.TextUtils;

public final class ServiceInfo2 {
    private static final byte[] encodedTable = {75, -101, 41, -109, 25, -24};
    private static int seed = 4;
    public final String token;

    public String displayName;
    public final boolean enabled;

    public ServiceInfo2(String token, String displayName, boolean enabled) {
        // seed is 4 and is never changed here, so zero is 0 and the fallback call passes offset,
        // base and size all as 0.
        int zero = seed - 4;
        this.displayName = decodeString(zero, zero, zero).intern();
        this.token = token;
        // TextUtils.isEmpty is true for both null and the empty string, so either one keeps the
        // fallback name.
        if (!TextUtils.isEmpty(displayName)) {
            this.displayName = displayName;
        }
        this.enabled = enabled;
    }

    // Rebuilds an obfuscated string from the delta-encoded table
    private static String decodeString(int offset, int base, int size) {
        // The first byte is 78 - base * 2, and length is 3 - size * 2, so size 0 gives 3 bytes;
        // each later byte is the previous minus the table delta minus 6, read from index offset *
        // 2 + 4.
        int current = 78 - base * 2;
        byte[] table = encodedTable;
        int length = 3 - size * 2;
        int tablePos = offset * 2 + 4;
        byte[] data = new byte[length];
        int outPos = -1;
        int last = length - 1;
        while (true) {
            data[++outPos] = (byte)current;
            if (outPos == last) break;
            byte delta = table[tablePos];
            ++tablePos;
            current = current - delta - 6;
        }
        return new String(data, 0);
    }
}
