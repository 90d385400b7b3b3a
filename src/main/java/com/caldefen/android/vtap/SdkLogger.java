package com.caldefen.android.vtap;

import com.caldefen.android.VosLogger;

import vkey.android.vos.VosWrapper;

/**
 * The VTap log: each line goes to the VOS secure log through VosLogger, under its tag and
 * category.
 */
public final class SdkLogger {
    public static SdkLogger instance;
    public static VosWrapper vosWrapper;

    public static void log(String tag, String category, String message, boolean subject) {
        VosLogger.logInfo(message, tag, category, subject);
    }

    public static void logInfo(String tag, String category, String message, boolean subject) {
        VosLogger.logInfo(message, tag, category, subject);
    }

    public static void logError(String tag, String category, String message, boolean subject) {
        VosLogger.logError(message, tag, category, subject);
    }
}
