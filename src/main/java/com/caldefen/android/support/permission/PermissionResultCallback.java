package com.caldefen.android.support.permission;

/**
 * Result of a permission request: the granted/denied response, or the error that stopped it.
 */
public interface PermissionResultCallback {
    void onResult(PermissionResponse result);

    void onError(String errorInfo);
}
