/*
 * Holds the request code and the extra and bundle key names shared by the permission request flow,
 * along with a private routine that rebuilds strings from a byte table.
 */
package com.caldefen.android.support.permission;

public class Const {

    private static final byte[] encodedBytes = new byte[]{3, -61, -76, 36, 10, -14, 4, 3, -11, -1, 9, -7, 0, -6, 19, -3, -18, -1, 16, -25, 1, 3, -6, 19, -3, -3, -18, 10, -14, 12, -12, -6, 25, -16, -2, -6, 20, -8, -10, -7, 6, 9, 12, -13, -5, 15, -15, -2, 20, -5, -13, 10, -2, -6, -9, 20, -12, 2, 4, 4, -3, -18, 10, -13, 12, -15, -3, 8, -9, 20, -20, 12, 1, -3, -5, -14, 16, -14, -12, 16, -14, -7, 20, -20, 12, -15, -3, 8, -9};
    private static int seed = 88;

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(int lengthBase, int valueBase, int indexBase) {
        byte[] data = encodedBytes;
        // The first output character is valueBase + 103, the length is lengthBase + 12 (so 0 gives
        // 12 characters), and reading starts at table index 78 − indexBase.
        int value = valueBase + 103;
        int length = lengthBase + 12;
        int index = 78 - indexBase;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            index++;
            pos = 0;
            value = value - last - 1;
        } else {
            pos = 0;
        }
        while (true) {
            // Each character is stored before the end test, so a length of one returns the start
            // value without reading the table. A length of zero fails on the first store.
            out[pos] = (byte) value;
            if (pos == last) {
                // This String constructor puts the byte in the low half of each char, with a zero
                // high byte. Interning returns the shared canonical copy.
                return new String(out, 0).intern();
            }
            pos++;
            byte delta = data[index];
            index++;
            // Each later character is the previous value minus the next table byte minus one.
            value = value - delta - 1;
        }
    }

    /**
     * Used as the request code in the launch intent, as the activity's default, and as the only
     * result code the receiver and the activity act on.
     */
    public static final int DEFAULT_CODE = 127;
    public static final String REQUEST_CODE = "request_code";
    public static final String RESULT_RECEIVER = "result_receiver";
    public static final String PERMISSIONS_ARRAY = "permissions_array";
    public static final String GRANT_RESULT = "grant_result";

    public static final String TRNSP_ACTIVITY_NOT_FOUND = "trns_activity_not_found";
    public static final String INVALID_ARGS = "invalid_args";
}
