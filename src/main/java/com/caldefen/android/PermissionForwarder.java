/*
 * Sends permission-check outcomes to VGuardCore.permissionCallback when it is set, passing either
 * the error or the result with the other argument null. With no callback, they go to VGuardCore's
 * static access$4000 and access$3400 methods instead.
 */
package com.caldefen.android;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

final class PermissionForwarder implements PermissionResultCallback {

    @Override
    public final void onError(String errorInfo) {
        if (VGuardCore.permissionCallback != null) {
            VGuardCore.permissionCallback.onChecked(null, errorInfo);
            return;
        }
        VGuardCore.access$4000(errorInfo);
    }

    @Override
    public final void onResult(PermissionResponse result) {
        if (VGuardCore.permissionCallback != null) {
            VGuardCore.permissionCallback.onChecked(result, null);
            return;
        }
        VGuardCore.access$3400(result);
    }
}
