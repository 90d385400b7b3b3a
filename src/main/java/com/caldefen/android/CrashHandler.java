/*
 * Installs a process-wide uncaught exception handler that chains to the previously installed
 * default handler. When killAppOnCrash is set, it stores each non-repeated crash time in shared
 * preferences and can send a JSON report through VosLogger and VTrackWebService. It then finishes
 * the activity ActivityTracker last recorded, can launch a configured dialog activity, and kills
 * the process. Builder carries the settings into the constructor, and the registered
 * ActivityTracker keeps activityRef and enabled current. A crash within three seconds of the
 * stored time is handed to the previous handler instead of being reported.
 */
package com.caldefen.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Date;

import org.json.JSONObject;

public final class CrashHandler {
    /**
     * Written by ActivityTracker and true only while no activity is started. When it is false,
     * handleException reports the crash even if reportCrashes is off.
     */
    boolean enabled = true;

    private final boolean killAppOnCrash;
    private final boolean reportCrashes;
    private final String dialogClassName;

    /**
     * Starts as an empty reference and is replaced on every activity creation. It is cleared after
     * the referenced activity is finished.
     */
    WeakReference activityRef;
    @SuppressLint("StaticFieldLeak")
    private Application application;

    /**
     * Created lazily by initPrefs and then reused for every later crash.
     */
    private SharedPreferences prefs;

    /**
     * With a null context, nothing is installed and the tracker is never registered. Any exception
     * during installation is caught here, so construction itself does not throw.
     */
    CrashHandler(Builder builder) {
        activityRef = new WeakReference(null);
        killAppOnCrash = builder.killAppOnCrash;
        reportCrashes = builder.reportCrashes;
        dialogClassName = builder.dialogClassName;
        Context context = builder.context;
        try {
            if (context == null) {
                decodeString(189, 32, 127);
                decodeString(176, 50, 556);
                return;
            }
            // Captured so crashes can be forwarded to whatever handler was installed before this
            // one.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            install: {
                // Skip installation when a matching handler is already in place
                if (handler != null && handler.getClass().getName().startsWith(decodeString(183, encodedStrings[49], keySeed | 270))) {
                    decodeString(189, 32, 127);
                    decodeString(151, keySeed >>> 1, encodedStrings[28]);
                    break install;
                }
                if (handler != null && !handler.getClass().getName().startsWith(decodeString(176, encodedStrings[49], keySeed | 308))) {
                    decodeString(189, 32, 127);
                    handler.getClass().getName();
                    decodeString(189, 32, 127);
                    decodeString(encodedStrings[27], -encodedStrings[4], 136);
                }
                // The application context is kept, rather than the given context, because it lives
                // as long as the process and can start activities after the current one is
                // finished.
                application = (Application) context.getApplicationContext();
                final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = handler;
                // The lambda captures the previous handler and the original context, so every
                // later crash on any thread reaches handleException with them.
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> CrashHandler.this.handleException(defaultUncaughtExceptionHandler, context, thread, e));
                // Registered only after the handler is installed, so activity tracking exists
                // exactly when crash handling does.
                application.registerActivityLifecycleCallbacks(new ActivityTracker(this));
            }
            decodeString(189, 32, 127);
            decodeString(169, 32, 661);
        } catch (Exception e) {
            decodeString(189, 32, 127);
            int lengthKey = keySeed | 51;
            decodeString(lengthKey, lengthKey & 168, keySeed | 514);
        }
    }

    @SuppressLint("ApplySharedPref")
    private void storeTimestamp(Application application, long timestamp) {
        initPrefs(application);
        prefs.edit().putLong(decodeString(179, encodedStrings[16], encodedStrings[41]), timestamp).commit();
    }

    /**
     * Runs at most once per instance. On API 21 and later it opens encrypted preferences with an
     * AES256-GCM master key. If that fails, prefs stays null and there is no fallback to plain
     * storage. Below API 21, plain preferences in mode 0 (private) are used.
     */
    private void initPrefs(Context context) {
        if (prefs == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    prefs = EncryptedSharedPreferences.create(decodeString(183, encodedStrings[27], encodedStrings[27] | 357), MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    return;
                } catch (GeneralSecurityException | IOException e) {
                    decodeString(189, 32, 127);
                    Log.getStackTraceString(e);
                    return;
                }
            }
            prefs = context.getSharedPreferences(decodeString(183, encodedStrings[27], encodedStrings[27] | 357), 0);
        }
    }

    /**
     * With killAppOnCrash off, this only forwards to the previous handler, if there is one.
     * Otherwise it either defers to the previous handler for a repeat crash or reports, then
     * terminates the process itself.
     */
    private void handleException(Thread.UncaughtExceptionHandler uncaughtExceptionHandler, Context context, Thread thread, Throwable throwable) {
        boolean recentCrash;

        if (killAppOnCrash) {
            decodeString(189, 32, 127);
            // Stays 1 when the previous handler took over and the process must not be killed here
            int i = 1;
            decodeString(139, encodedStrings[560] - 1, encodedStrings[10]);
            initPrefs(application);
            // A default of -1 means no crash was stored yet, which always counts as not recent.
            long lastCrashTime = prefs.getLong(decodeString(179, encodedStrings[16], encodedStrings[41]), -1);
            long time = new Date().getTime();
            // For a stored time of 10000 ms, a crash at 12500 gives a gap of 2500, which is
            // recent; a crash at 13000 is not. The first check rejects stored times in the future,
            // such as after the clock moves back.
            if (lastCrashTime <= time && time - lastCrashTime < 3000) {
                recentCrash = true;
            } else {
                recentCrash = false;
            }
            if (recentCrash) {
                decodeString(189, 32, 127);
                int lengthKey = encodedStrings[1] + 1;
                decodeString(lengthKey, lengthKey | 16, 394);
                // With no previous handler to defer to, a repeated crash still falls through to
                // finishing and killing the process.
                if (uncaughtExceptionHandler == null) {
                    i = 0;
                } else {
                    uncaughtExceptionHandler.uncaughtException(thread, throwable);
                }
            } else {
                // Only non-repeated crashes update the stored time, so the three-second window is
                // measured from the last reported crash.
                storeTimestamp(application, new Date().getTime());
                // Reporting runs when reportCrashes is set or while an activity is started. After
                // a report, the crash is never forwarded to the previous handler.
                if (!enabled || reportCrashes) {
                    VTrackWebService vTrackWebService = new VTrackWebService();
                    JSONObject buildReport = ErrorReport.buildReport(throwable);
                    // A null report skips logging and upload, but i is still cleared, so the
                    // process is still killed.
                    if (buildReport != null) {
                        VosLogger.logError(decodeString(131 | keySeed, -encodedStrings[617], encodedStrings[9]), "", decodeString(190, 50, keySeed | 285) + buildReport, false);
                        vTrackWebService.saveStacktrace(buildReport.toString(), context);
                    }
                    i = 0;
                } else if (uncaughtExceptionHandler == null) {
                    i = 0;
                } else {
                    uncaughtExceptionHandler.uncaughtException(thread, throwable);
                }
            }
            if (i != 0) {
                // The previous handler has already handled the crash, so this handler neither
                // finishes the activity nor kills the process.
                return;
            }
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                activity.finish();
                activityRef.clear();
            }
            if (!TextUtils.isEmpty(dialogClassName)) {
                try {
                    Intent intent = new Intent(application, Class.forName(dialogClassName));
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
                    // is started from a non-activity context such as the Application.
                    intent.setFlags(268435456);
                    application.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    decodeString(189, 32, 127);
                    Log.getStackTraceString(e);
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exits with status 10 if the process is still running after killProcess.
            System.exit(10);
        } else if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Both flags default to true. A null or empty dialogClassName means no dialog is launched
     * after a crash.
     */
    public static final class Builder {
        boolean killAppOnCrash = true;
        boolean reportCrashes = true;
        String dialogClassName;
        final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }

    private static final byte[] encodedStrings = {1, 35, -23, 103, -28, -10, 16, 11, -18, -1, 21, -4, -15, 17, -18, 11, 9, -21, 11, -4, 8, -14, -1, 19, -12, -3, -47, 0, 80, -67, -15, 17, -18, 11, 3, 1, 56, 12, -69, -19, 19, 2, -18, 1, 11, -5, 7, 71, -53, 18, -2, -3, -25, -13, 10, -8, 7, -13, 75, -76, 83, -53, -25, 11, 2, -20, 14, -1, -12, 47, -51, 21, -2, -11, -4, 11, -6, 1, 38, -25, -13, 10, -8, 7, -13, 18, -2, -3, -25, -13, 10, -8, 7, -13, 82, -87, 22, -18, 83, -65, -11, -6, 13, 4, -3, -21, 89, -73, -5, -5, -1, 19, -11, 0, 7, 1, 56, 12, -68, -11, 6, -5, 7, 71, -78, -1, -5, 12, -1, -5, 7, 70, 18, -2, -3, -25, -13, 10, -8, 7, -13, -22, -6, 85, -65, -11, -6, 13, 4, -3, -21, 89, -72, 7, -21, 17, 69, -65, -13, 78, -53, -25, 11, 2, -20, 14, -1, -12, 47, -51, 21, -2, -11, -4, 11, -6, 1, 38, -25, -13, 10, -8, 7, -13, 68, 14, -41, -29, 70, -89, 10, -6, 85, -85, 2, 14, 69, -65, 65, -67, -18, 2, -1, 5, 2, 77, -53, -25, 11, 2, -20, 14, -1, -12, 47, -51, 21, -2, -11, -4, 11, -6, 1, 38, -25, -13, 10, -8, 7, -13, 70, 12, -73, -11, 84, -83, 11, -7, -6, 9, 8, 68, -66, -3, 69, -73, -5, 5, -11, 11, 8, -11, 3, -17, 21, 1, 68, -65, -5, -14, 15, -13, 82, -53, 18, -2, -3, -25, -13, 10, -8, 7, -13, 81, 1, -41, -37, -5, -1, 19, -11, 0, 3, -5, 7, 71, -65, -13, -11, 2, 22, -24, 77, 12, -66, -19, 1, 84, -89, 10, -6, 3, 82, -79, -3, 9, 2, -2, -5, 13, -11, 76, -72, 7, -13, 10, -8, 7, -13, 82, -87, 14, -3, 0, 76, -78, -1, -5, 84, -66, -3, 69, -67, 2, -11, 0, 7, 1, 54, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10, -14, 3, 6, 5, -47, 17, -18, 11, 3, 1, 42, 26, 18, -2, -3, 9, -17, -2, 13, -1, 1, -13, 13, -9, 11, -2, -14, -12, 2, 63, -51, -13, 10, -14, 3, 6, 5, 54, -59, -5, -6, 15, -13, 4, 13, -11, 62, -65, -4, -47, 0, 80, -65, -11, -6, 13, 4, -3, -21, 89, -67, -15, 17, -18, 11, 3, 1, 68, -82, 13, 2, -2, -9, -6, 8, -13, 77, 12, -78, -1, -5, 84, -83, -1, 19, -17, -2, 11, -5, 7, 71, -67, -18, 2, -1, 5, 2, 77, -69, -13, 0, 3, -3, 82, -65, -2, -17, 11, -13, 13, -11, -5, 89, -66, -3, 2, 2, -20, 2, 14, 69, -87, 18, 69, -67, -12, -6, 9, 8, 68, -69, -9, -6, 15, -13, 82, -65, 65, -82, 13, -14, -1, 19, -17, -2, 84, -76, -3, 0, -1, 66, 14, -33, -49, 13, 69, -89, 10, -6, 85, -83, -2, 3, 13, 69, -84, 12, 7, -19, 84, -89, 10, -6, 3, 82, -65, -15, 0, 80, -68, -11, 10, -14, 83, -78, -1, -5, 84, -67, -15, 17, -18, 11, 72, -68, -5, -9, 13, 2, -17, 8, -13, 89, -79, 1, 78, -73, -5, 5, -11, 53, -44, 1, -6, 15, -19, 4, 84, -67, 2, -13, 78, -78, -1, -5, 84, -66, -3, 69, -78, -7, 9, 0, 18, -2, -3, -25, -13, 10, -8, 7, -13, 82, -67, 2, -13, 78, -78, -1, -5, 84, -66, -3, 69, -73, -5, 5, -11, 11, 8, -11, 3, -17, 21, 1, 54, 14, -40, -29, -7, -4, 80, -77, 12, -10, 2, -5, 7, 71, -73, -11, 84, -66, -3, -15, 0, 15, -13, 82, -66, -23, 89, -82, 13, -11, 1, -3, -2, 11, -5, 7, 71, -84, 12, -1, -10, 83, -65, -18, 83, -65, 65, -66, -19, 14, 57, 18, -2, -3, -25, -13, 10, -8, 7, -13, 82, -72, 7, -18, 83, -66, -3, 0, -9, 78, -73, -5, -5, -1, 19, -11, 0, 7, 1, 54};
    private static int keySeed = 64;

    // Decodes an obfuscated string from the encoded table
    private static String decodeString(int lengthKey, int valueKey, int offset) {
        int index = offset + 4;
        byte[] result = new byte[(199 - lengthKey)], table = encodedStrings;
        int last = result.length - 1;
        int pos = 0;
        int value = 117 - valueKey;
        while (true) {
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0).intern();
            }
            value -= table[index];
            pos++;
        }
    }
}
