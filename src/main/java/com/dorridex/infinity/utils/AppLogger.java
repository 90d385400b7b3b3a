/*
 * Static logging facade that forwards debug, info and error messages to the LogSink returned by
 * LoggerHolderKt.getLogger(), failing fast with an IllegalStateException whenever no sink has been
 * set.
 */
package com.dorridex.infinity.utils;

public class AppLogger {

    public static void logDebug(String message) {
        getLogger().d(message);
    }

    public static void logError(String message, Throwable throwable) {
        getLogger().error(message, throwable);
    }

    private static LogSink getLogger() {
        LogSink logger = LoggerHolderKt.getLogger();
        if (logger == null) {
            throw new IllegalStateException("Logger should be initialized");
        }
        return logger;
    }

    public static void logInfo(String message) {
        getLogger().info(message);
    }

}
