/*
 * Package-private helpers for PermissionRequest. One decides whether every requested permission is
 * already held; the other checks that an activity class is registered with the package manager.
 */
package com.caldefen.android.support.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

class Util {
    /**
     * Returns false for a null context or a null or empty array. Below API 23 (M) any non-empty
     * request counts as held. From M on, the result is true only when each permission is granted,
     * and the loop stops at the first denial.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        boolean hasPerm = false;
        if (context != null && permissions != null && permissions.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPerm = true;
                for (String p : permissions) {
                    if (hasPerm) {
                        hasPerm = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
                    } else {
                        break;
                    }
                }
            } else {
                hasPerm = true;
            }
        }

        return hasPerm;
    }

    /**
     * True only when PackageManager returns activity info for the component.
     * NameNotFoundException, and any other exception such as one from a null context, leave the
     * result false.
     */
    public static boolean isActivityExists(Context context, Class activity) {
        boolean exist = false;
        try {
            ComponentName cn = new ComponentName(context, activity);
            PackageManager pm = context.getPackageManager();
            try {
                if (pm.getActivityInfo(cn, PackageManager.GET_META_DATA) != null) {
                    exist = true;
                } else {
                    exist = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                exist = false;
            }
        } catch (Exception e) {
        }
        return exist;
    }
}
