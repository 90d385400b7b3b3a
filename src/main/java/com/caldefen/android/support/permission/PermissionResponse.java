/*
 * Pairs requested permissions with their grant codes, offers an all-granted check, and builds a
 * text form of the pairs. The constructor stores both arrays as given, and the getters return
 * those same references.
 */
package com.caldefen.android.support.permission;

import android.content.pm.PackageManager;

public class PermissionResponse {

    private static final byte[] encodedBytes = new byte[]{29, 7, -101, 90, 26, -26, -12};
    private static int seed = 73;

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(int lengthBase, int valueBase, int indexBase) {
        byte[] data = encodedBytes;
        // The length is 3 − lengthBase, and reading starts at index indexBase + 4. Because index
        // is incremented before each read, each later character is the previous value plus the
        // next table byte, starting from valueBase × 12 + 32.
        int index = indexBase + 4;
        int length = 3 - lengthBase;
        int value = valueBase * 12 + 32;
        byte[] out = new byte[length];
        int pos;
        if (data == null) {
            pos = 0;
            value = length + index;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            index++;
            byte delta = data[index];
            pos = next;
            value = delta + value;
        }
    }

    private String[] mPermission;
    int[] mGrantResult;
    int mRequestCode;

    public PermissionResponse(String[] permission, int[] grantResult) {
        mPermission = permission;
        mGrantResult = grantResult;
    }

    public int[] getGrantResult() {
        return mGrantResult;
    }

    public String[] getPermission() {
        return mPermission;
    }

    /**
     * Only the grant codes are checked, not the permission names. A null or empty array counts as
     * not granted.
     */
    public boolean isGranted() {
        if (mGrantResult != null && mGrantResult.length > 0) {
            for (int i = 0; i < mGrantResult.length; i++) {
                if (mGrantResult[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (mPermission != null) {
            int i = 0;
            for (String perm : this.mPermission) {
                if (sb.length() > 0) {
                    // The separator uses seed & 7, which is 1 for a seed of 73, so it is 3 − 1 = 2
                    // characters long. The text after each permission uses lengthBase 0, so it is
                    // three characters long.
                    sb.append(decodeString(seed & 7, seed & 7, seed & 7).intern()).append(perm).append(decodeString(0, 0, 0xffffffff).intern());
                } else {
                    sb.append(perm).append(decodeString(0, 0, 0xffffffff).intern());
                }
                if (mGrantResult != null) {
                    // When there are fewer codes than permissions, the index error is swallowed
                    // and that permission gets no code. For example, the activity's
                    // already-granted reply sends one code for several permissions, so only the
                    // first permission is followed by a code.
                    try {
                        sb.append("" + mGrantResult[i]);
                    } catch (Exception ignored) {

                    }
                }

                // Advances once per permission, so codes pair with permissions by position.
                i++;
            }
        }

        return sb.toString();
    }
}
