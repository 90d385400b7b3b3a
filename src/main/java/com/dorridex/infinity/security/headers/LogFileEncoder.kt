package com.dorridex.infinity.security.headers

import java.util.Base64

/**
 * Puts the app's log text into a request field: Base64 of its UTF-8 bytes.
 */
object LogFileEncoder {
    fun encode(logs: String): String = Base64.getEncoder().encodeToString(logs.toByteArray(Charsets.UTF_8))
}
