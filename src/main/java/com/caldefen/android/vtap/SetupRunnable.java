/*
 * Sends stored troubleshooting logs through ServerRequest on its own thread, started by
 * SetupReceiver when a crash flag is pending.
 */
package com.caldefen.android.vtap;

import android.content.Context;

final class SetupRunnable implements Runnable {
    private SetupReceiver receiver;
    private Context context;

    SetupRunnable(final SetupReceiver receiver, final Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        (new ServerRequest(this.context)).sendLogs();
    }
}
