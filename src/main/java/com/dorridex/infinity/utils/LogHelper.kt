/*
 * Sends debug messages to Timber, each prefixed with INFINITY_LOG_TAG and " - ", for example "TAG
 * - hello".
 */
package com.dorridex.infinity.utils

import timber.log.Timber
import java.io.File

@Suppress("unused")
object LogHelper {

    private var cacheDir: File? = null

    fun getCacheDir() = cacheDir

    fun logMessage(message: String) {
        Timber.d("${AppConstants.INFINITY_LOG_TAG} - $message")
    }
}
