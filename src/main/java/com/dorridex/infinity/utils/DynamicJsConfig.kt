package com.dorridex.infinity.utils

/**
 * Whether the blackout features switch the fast dynamic JS pages off.
 */
object DynamicJsConfig {

    private var fastJsBlocked = false

    fun setFastJsBlocked(blocked: Boolean) {
        fastJsBlocked = blocked
    }

    fun isFastJsBlocked(): Boolean = fastJsBlocked
}
