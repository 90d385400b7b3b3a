package com.dorridex.infinity.utils

/**
 * Whether the secure options file (OptionsStore) has been created in this process.
 */
object StorageConfig {
    @JvmField
    var ready: Boolean = false

    fun isReady(): Boolean = ready
}
