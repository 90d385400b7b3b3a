/*
 * Handler bound to a caller-chosen Looper. For messages with what code 1 it passes its
 * LocalBroadcastManager to executePendingBroadcasts on that looper's thread, and any other code
 * goes to the default Handler handling.
 */
package com.caldefen.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BroadcastHandler extends Handler {
    private LocalBroadcastManager manager;

    public BroadcastHandler(LocalBroadcastManager localBroadcastManager, Looper looper) {
        super(looper);
        this.manager = localBroadcastManager;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            LocalBroadcastManager.executePendingBroadcasts(this.manager);
        } else {
            super.handleMessage(message);
        }
    }
}
