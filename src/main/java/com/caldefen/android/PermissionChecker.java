/*
 * Rebuilds a 37-character permission name from a byte table on each call and asks ContextCompat
 * whether the given context holds it.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

public final class PermissionChecker {
    private static final byte[] permissionBytes = { 100, 55, -6, 61, -12, 11, -13, 4, 7, 6, 55, -65, 12, -12, 6, 5, -9, 1, 11, -5, 2, 65, -34, -3, 17, -12, -6, -5, 31, -10, 1, -18, 16, 16, -1, -7, 11, -5, 3, -13 };
    private static int sdkFlag = 0;
    
    // On API 30 and above, checks an encoded permission; below that it is treated as granted.
    public static boolean checkPermission(Context ctx) {
        if (Build.VERSION.SDK_INT >= 30) {
            String perm;
            final byte[] map = permissionBytes;
            // The first byte is 97, and each next byte is the previous one minus
            // permissionBytes[k] plus one, for k from 4 through 39 (the last index of the table).
            byte[] out = new byte[37];
            int i = -1;
            int k = 3;
            int v = 97;
            while (true) {
                i++;
                k++;
                out[i] = (byte) v;
                if (i == 36) break;
                v = v - map[k] + 1;
            }
            perm = new String(out, 0).intern();
            // 0 is PackageManager.PERMISSION_GRANTED.
            return androidx.core.content.ContextCompat.checkSelfPermission(ctx, perm) == 0;
        }
        return true;
    }
}
