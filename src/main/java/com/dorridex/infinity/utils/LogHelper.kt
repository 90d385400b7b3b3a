package com.dorridex.infinity.utils

import g.a.a
import java.io.File

@Suppress("unused")
object LogHelper {

    private var cacheDir: File? = null

    fun getCacheDir() = cacheDir

    fun logMessage(message: String) {
        // Prefixes the shared log tag so these entries can be filtered.
        a.e("${AppConstants.Instance.logTag} - $message")
    }
}
