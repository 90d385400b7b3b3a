package com.caldefen.android.vtap;

import android.app.Activity;

/**
 * Hands out the app's VTap.
 */
public final class VTapFactory {
    private VTapFactory() {
    }

    public static VTapInterface getInstance(Activity activity) {
        return VTapCore.getInstance(activity);
    }
}
