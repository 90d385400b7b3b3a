package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the VGuard broadcasts for one activity. Subclasses override onReceive.
 */
public class VGuardBroadcastReceiver extends BroadcastReceiver {
    protected final Activity activity;

    public VGuardBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
