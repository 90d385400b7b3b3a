/*
 * Compares two version strings after splitting both on a separator rebuilt from a byte table.
 * Segments are compared pairwise: as integers when both parse, otherwise lexically. When all
 * shared segments are equal, the string with more segments is greater. The result is negative,
 * zero or positive, as with Comparable.
 */
package com.caldefen.android;

public final class VersionComparator {
    private static final byte[] separatorBytes = { 16, 97, -10, -51, 0 };
    
    public static int compareVersions(String ver1, String ver2) {
        final byte[] map = separatorBytes;
        byte dot = map[4];
        String delim = decode(dot, dot - 1, map[4]).intern();
        // split() treats the separator as a regex; a null version throws NullPointerException.
        String[] a = ver1.split(delim);
        byte dot2 = map[4];
        delim = decode(dot2, dot2 - 1, map[4]).intern();
        String[] b = ver2.split(delim);
        int i = 0;
        while (i < Math.min(a.length, b.length)) {
            int c = compareSegments(a[i], b[i]);
            if (c != 0) return c;
            i++;
        }
        // For example, segments [1,2] against [1,2,0] give a negative result, so a trailing zero
        // segment counts as newer.
        return Integer.compare(a.length, b.length);
    }
    
    // Rebuilds the encoded version separator.
    private static String decode(int k, int dOff, int n) {
        // The output has 2 - 4n bytes, so n must be 0 or negative; with the callers' n = 0 it has
        // two bytes. The first byte is 92 - 2k and the second adds separatorBytes[dOff + 5] - 46.
        int len = 2 - n * 4;
        int j = dOff + 4;
        int cur = 92 - k * 2;
        final byte[] map = separatorBytes;
        byte[] out = new byte[len];
        int last = len - 1;
        int i = 0;
        while (true) {
            j++;
            out[i] = (byte) cur;
            if (i == last) break;
            byte mapVal = map[j];
            i++;
            cur = cur + mapVal - 46;
        }
        return new String(out, 0);
    }
    
    private static int compareSegments(String a, String b) {
        try {
            int x = Integer.parseInt(a);
            int y = Integer.parseInt(b);
            // For example, "10" against "9" compares 10 with 9 and is positive, whereas the
            // lexical fallback would call "10" smaller.
            return Integer.compare(x, y);
        } catch (NumberFormatException e) {
            // Used when either segment is not an int, such as "2a" or one beyond int range;
            // String.compareTo may return any magnitude, not just ±1.
            return a.compareTo(b);
        }
    }
}
