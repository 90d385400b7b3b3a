/*
 * Forwards permission requests, with their callback, to the object from
 * PermissionRequest.getInstance, one caller at a time.
 */
package com.caldefen.android.support.permission;

import android.content.Context;

public class VGuardPermissionManager {

    public static void requestPermission(final Context pContext,
                                         String[] pType,
                                         final PermissionResultCallback pCallback) {
        // The class-wide lock keeps concurrent callers from fetching that object and calling
        // getPermission simultaneously.
        synchronized (VGuardPermissionManager.class) {
            PermissionRequest request = PermissionRequest.getInstance();
            request.getPermission(pContext, pType, pCallback);
        }
    }
}
