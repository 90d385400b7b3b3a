/*
 * Lifecycle callback that keeps a CrashHandler informed about the app's activities. Each newly
 * created activity is handed to the handler through a weak reference. A counter of
 * started-but-not-stopped activities drives the handler's enabled flag, which is true only while
 * that counter is zero. CrashHandler's constructor registers this tracker on the Application, so
 * the counter starts at zero then and counts only activity starts and stops seen afterward.
 */
package com.caldefen.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Owner of the activityRef and enabled fields that this tracker writes. The same CrashHandler
     * installed the tracker.
     */
    private CrashHandler crashHandler;

    /**
     * Starts minus stops since registration. An activity started before registration and stopped
     * later can push this below zero, which also leaves enabled false.
     */
    private int startedCount;
    private SimpleDateFormat dateFormat;

    ActivityTracker(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
        dateFormat = new SimpleDateFormat(decodeString(encodedStrings[17] - 1, encodedStrings[88], encodedStrings[17] - 1), Locale.US);
        startedCount = 0;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the most recently created activity is kept, not the resumed one. The weak reference
        // lets a destroyed activity be collected, and CrashHandler finishes whatever it still
        // points to before killing the process.
        crashHandler.activityRef = new WeakReference(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        decodeString(68, encodedStrings[17] - 1, encodedStrings[17] - 1 | 18);
        decodeString(84, encodedStrings[68], -encodedStrings[86]);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        decodeString(68, encodedStrings[17] - 1, encodedStrings[17] - 1 | 18);
        decodeString(seed | 9, seed, -encodedStrings[86]);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        --startedCount;
        // Enabled turns true only when the last started activity stops. For example, two starts
        // and one stop leave a count of 1 and enabled false.
        crashHandler.enabled = startedCount == 0;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        decodeString(68, encodedStrings[17] - 1, encodedStrings[17] - 1 | 18);
        decodeString(encodedStrings[23] - 1, encodedStrings[88], -encodedStrings[86]);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        decodeString(68, encodedStrings[17] - 1, encodedStrings[17] - 1 | 18);
        decodeString(-encodedStrings[97], encodedStrings[26], -encodedStrings[86]);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ++startedCount;
        // From zero, any start makes the count at least 1, so enabled stays false while an
        // activity is visible.
        crashHandler.enabled = startedCount == 0;
    }

    private static final byte[] encodedStrings = {92, 124, -20, 124, 8, -36, 43, 26, -2, 22, -4, 20, 14, -30, 28, 23, 11, 1, 1, 8, -9, 11, 12, 34, 22, -1, 17, 2, 22, 8, -36, 43, 26, -2, 22, -4, 20, 14, -29, 23, 30, -8, -19, 46, 14, 10, -10, 22, -2, 11, -9, 42, -10, 28, -6, 8, -36, 43, 26, -2, 22, -4, 20, 14, -44, 42, 23, 10, 7, 6, 19, -11, 8, 8, -36, 43, 26, -2, 22, -4, 20, 14, -32, 26, 29, 7, -5, 8, 9, 9, 9, -67, 41, 9, -23, 64, 9, -59, 49, 9, -5, 60, 9, -42, 66, 9};
    private static int seed = 6;

    // Decodes an obfuscated string from the encoded table
    private static String decodeString(int offsetKey, int lengthKey, int valueKey) {
        int index = 87 - offsetKey;
        byte[] result = new byte[(lengthKey + 10)], table = encodedStrings;
        int last = result.length - 1;
        int pos = 0;
        int value = 121 - (valueKey * 2);
        while (true) {
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0).intern();
            }
            value = value + table[index] - 9;
            pos++;
        }
    }
}
