package com.dorridex.infinity.utils

/**
 * App-wide [Logger3] used by the logging helpers in this file.
 */
private var logger: Logger3? = null

/**
 * Passing null makes logDebug and logError no-ops, and their message lambdas are never evaluated.
 */
fun setLogger(newLogger: Logger3?) {
    logger = newLogger
}

fun getLogger(): Logger3? = logger

/**
 * Logs a debug message from a lazy lambda. No-op if logger is null.
 */
fun logDebug(message: () -> String): Unit? = logger?.debug(message())

/**
 * Logs an exception from a lazy lambda. No-op if logger is null.
 */
fun logError(exception: Throwable?, message: () -> String): Unit? = logger?.error(message(), exception)
