package com.dorridex.infinity.navigation

import com.dorridex.infinity.utils.toServerDateTime
import java.util.Date

/**
 * Request header values: the request time, and a running number of the calls made per API name.
 */
object ApiCallTracker {
    private val callCounts = mutableMapOf<String, Int>()

    fun timestamp(): String = Date().toServerDateTime()

    @Synchronized
    fun trackCall(apiName: String): Int {
        val count = (callCounts[apiName] ?: 0) + 1
        callCounts[apiName] = count
        return count
    }
}
