package com.dorridex.infinity.utils

/**
 * App-wide [Logger3] used by the logging helpers in this file.
 */
private var logger: LogSink? = null

/**
 * Passing null makes logDebug and logError no-ops, and their message lambdas are never evaluated.
 */
fun setLogger(newLogger: LogSink?) {
    logger = newLogger
}

fun getLogger(): LogSink? = logger

/**
 * Logs a debug message from a lazy lambda. No-op if logger is null.
 */
fun logDebug(message: () -> String): Unit? = logger?.d(message())

/**
 * Logs an exception from a lazy lambda. No-op if logger is null.
 */
fun logError(exception: Throwable?, message: () -> String): Unit? = logger?.error(message(), exception)
