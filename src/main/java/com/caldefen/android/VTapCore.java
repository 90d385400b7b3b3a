/*
 * Permission callback that starts GeoFenceLocator's location lookup with the stored listener only
 * when a response arrives and is granted. A null response, a denial or an error each post an alert
 * on the same locator instead.
 */
package com.caldefen.android;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

public final class VTapCore implements PermissionResultCallback {
    private ResponseListener grantedAction;
    private GeoFenceLocator owner;

    public VTapCore(GeoFenceLocator geoFenceLocator, ResponseListener responseListener) {
        this.owner = geoFenceLocator;
        this.grantedAction = responseListener;
    }

    @Override
    public final void onResult(PermissionResponse permissionResponse) {
        if (permissionResponse == null) {
            GeoFenceLocator.postAlert(this.owner);
        } else if (permissionResponse.isGranted()) {
            GeoFenceLocator.startLocating(this.owner, this.grantedAction);
        } else {
            GeoFenceLocator.postAlert(this.owner);
        }
    }

    /**
     * Errors take the same alert path as a denial, and the message text is not used.
     */
    @Override
    public final void onError(String str) {
        GeoFenceLocator.postAlert(this.owner);
    }
}
