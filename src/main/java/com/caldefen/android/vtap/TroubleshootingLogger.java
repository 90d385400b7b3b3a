package com.caldefen.android.vtap;

import android.content.Context;

/**
 * Writes VTap troubleshooting lines to the "vtap" log database (TroubleshootingLogDatabase); with encrypt set the
 * line is stored encrypted with the customer key.
 */
public final class TroubleshootingLogger {
    private static TroubleshootingLogger instance;
    private final TroubleshootingLogDatabase logDatabase;

    private TroubleshootingLogger(Context context) {
        logDatabase = new TroubleshootingLogDatabase(context.getApplicationContext());
    }

    public static synchronized TroubleshootingLogger getInstance(Context context) {
        if (instance == null) {
            instance = new TroubleshootingLogger(context);
        }
        return instance;
    }

    public void log(String message, boolean encrypt) {
        logDatabase.insertLog(new TroubleshootingLogEntry(message, VTapCore.SDK_VERSION), encrypt);
    }
}
