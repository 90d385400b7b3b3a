package com.caldefen.android;

/**
 * Writes a troubleshooting line to the SDK's log database, when it is open.
 */
public final class Reporter {
    private Reporter() {
    }

    public static void report(String tag, String message, boolean keep) {
        if (SdkState.database != null) {
            SdkState.database.addLog(tag, message, keep);
        }
    }
}
