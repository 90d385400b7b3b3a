/*
 * Timer task that, when it fires, flags the supplied AppInBackgroundFinder as both in the
 * background and timer-expired, using that class's static setters in that order.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.AppInBackgroundFinder;

import java.util.TimerTask;

public final class BackgroundCheckTask extends TimerTask {
    private AppInBackgroundFinder finder;

    public BackgroundCheckTask(AppInBackgroundFinder appInBackgroundFinder) {
        this.finder = appInBackgroundFinder;
    }

    @Override
    public final void run() {
        AppInBackgroundFinder.setInBackground(this.finder, true);
        AppInBackgroundFinder.setTimerExpired(this.finder, true);
    }
}
