package com.caldefen.android.vguard;

/**
 * Remembers whether the app went to the background (set by BackgroundCheckTask when its timer
 * expires).
 */
public final class AppInBackgroundFinder {
    private static final AppInBackgroundFinder instance = new AppInBackgroundFinder();
    private boolean inBackground;
    private boolean timerExpired;

    public static AppInBackgroundFinder getInstance() {
        return instance;
    }

    public static void setInBackground(AppInBackgroundFinder finder, boolean value) {
        finder.inBackground = value;
    }

    public static void setTimerExpired(AppInBackgroundFinder finder, boolean value) {
        finder.timerExpired = value;
    }

    public boolean wasInBackground() {
        return inBackground && timerExpired;
    }
}
