package com.dorridex.infinity.utils

/**
 * An abstraction for logging side effects.
 */
interface LogSink {
    fun info(message: String)
    /**
     * throwable may be null for errors that have no exception to attach.
     */
    fun error(message: String, throwable: Throwable?)
    fun d(msg: String?)
}
