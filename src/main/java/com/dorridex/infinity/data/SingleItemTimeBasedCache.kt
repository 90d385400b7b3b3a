package com.dorridex.infinity.data

import java.util.Calendar

/**
 * This class represents a time-based cache for a single item, with an
 * expiration time interval.
 */
class SingleItemTimeBasedCache<T>(private val interval: Long) {
    var t: T? = null
    var timestamp: Long = 0L

    /**
     * Gets the cached item.
     * If this item has expired, null is returned.
     */
    fun getValue(): T? {
        val currentTime = Calendar.getInstance().getTimeInMillis()
        // The item expires once the elapsed time reaches interval. With interval 60000 and a set
        // at 1000, a read at 60999 returns it and a read at 61000 returns null.
        if (t == null || currentTime - timestamp < interval) {
            return t
        }
        return null
    }

    /**
     * Sets the cached item.
     * This would change the timestamp for this item, and
     * validity duration would be refreshed.
     */
    fun setValue(t: T?) {
        this.t = t
        this.timestamp = Calendar.getInstance().getTimeInMillis()
    }
}
