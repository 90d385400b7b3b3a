/*
 * Implements LogSink by forwarding info, error and debug messages to Timber at the matching
 * levels.
 */
package com.dorridex.infinity.utils

import timber.log.Timber

class LogAdapter : LogSink {
    override fun info(msg: String) {
        Timber.i(msg)
    }

    override fun error(msg: String, e: Throwable?) {
        Timber.e(e,msg)
    }

    override fun d(msg: String?) {
        Timber.d(msg)

    }

}
