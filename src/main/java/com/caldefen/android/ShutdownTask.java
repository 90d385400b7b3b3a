/*
 * Runs once from a timer to shut the host app down after a detected threat. It sends a local
 * broadcast, cancels every scheduled job on API 21 and above, and finishes the activity's task
 * affinity. ThreatCacheManager.broadcastResult creates it and schedules it on the manager's shared
 * timer after SdkState.connectTimeoutMs. Failures go to SdkState.database and VosLogger. Whatever
 * happens, the finally block releases the owner's timer, so a later result can schedule a fresh
 * task.
 */
package com.caldefen.android;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

final class ShutdownTask extends TimerTask {

    /**
     * Owner whose timer field this task cancels and nulls when it runs; set once by the
     * constructor.
     */
    private ThreatCacheManager owner;
    private static final byte[] encodedData = new byte[]{80, -122, -125, 123, 79, -2, 5, 2, -1, 12, -12, 0, 14, 1, -8, 17, -67, 30, 12, -14,
            5, -5, -50, -24, 35, 54, 1, -3, 0, -10, 21, -9, -4, 0, 13, 2, 15, -87, 83, 6, -10, 13, 2, -9, 7, -5, -69,
            86, -10, -1, -67, 67, 17, 2, -78, 67, 7, 16, -13, 15, -80, 22, 1, -3, -28, 38, -10, 13, -49, 49, 2, -78, 71,
            15, 2, -1, 5, -80, 21, 16, -1, 1, 1, -8, 3, 15, -39, 38, 5, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3,
            -52, 74, -13, 16, -18, 19, -12, -52, 26, 37, 7, -3, 12, -9, 7, -11, 19, -14, 7, -1, 1, 19, -7, -5, 15};

    ShutdownTask(ThreatCacheManager owner) {
        this.owner = owner;
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int base, int length, int start) {
        // Each char after the first is the previous one plus the next table entry minus 2, reading
        // forward from index 114 - start; the output holds 42 - 2 * length chars, so a length of
        // 21 or more leaves the array empty or negative and the method throws.
        int index = 114 - start;
        int value = 118 - base;
        int size = 42 - length * 2;
        byte[] chars = new byte[size];
        int pos = 0;

        while (true) {
            chars[pos] = (byte) value;
            if (++pos == size) {
                return (new String(chars, 0)).intern();
            }

            byte step = encodedData[index];
            index++;
            value = value + step - 2;
        }
    }

    @Override
    public final void run() {
        decodeString(encodedData[109] - 1, encodedData[36], encodedData[109] - 1);
        StringBuilder builder = new StringBuilder();
        byte length = encodedData[11];
        builder.append(decodeString(-encodedData[32], length, length | 0x5e)).append(SdkState.connectTimeoutMs);
        byte suffixLength = encodedData[12];
        builder.append(decodeString(encodedData[47], suffixLength, suffixLength | 0x60));

        try {
            if (SdkState.getContext() != null) {
                int actionLength = -encodedData[14];
                LocalBroadcastManager.getInstance(SdkState.getContext()).sendBroadcast(new Intent(decodeString(encodedData[11], actionLength, actionLength | 0x11)));
                // JobScheduler exists only from API 21, so older devices skip job cancellation and
                // go straight to finishing the activity.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((JobScheduler) SdkState.getContext().getSystemService(decodeString(encodedData[9], encodedData[36], encodedData[11]))).cancelAll();
                }

                // Prefers the activity held by SdkState.cachedRef; without a reference the context
                // itself is cast to Activity, and a failed cast or a cleared reference throws into
                // the catch below.
                WeakReference activityRef = SdkState.cachedRef;
                (activityRef != null ? (Activity) activityRef.get() : (Activity) SdkState.getContext()).finishAffinity();
            }
        } catch (Exception e) {
            // The failure is written to the database only when the database, user agent and
            // message are all present, but it always reaches VosLogger.
            String message = decodeString(encodedData[30], encodedData[9], encodedData[93]) + e.getMessage();
            String userAgent = SdkState.userAgent;
            DatabaseHandler database = SdkState.database;
            if (database != null && userAgent != null && message != null) {
                database.addLog(userAgent, message, false);
            }

            VosLogger.logInfo(decodeString(41, encodedData[105], 97), decodeString(encodedData[109] - 1, encodedData[36], encodedData[109] - 1), message, true);
        } finally {
            // Runs even on failure: cancelling ends the timer thread, and nulling the field lets
            // broadcastResult arm a new task, since it only creates a timer when the field is
            // null.
            this.owner.timer.cancel();
            this.owner.timer = null;
        }
    }
}
