package com.dorridex.infinity.utils

/**
 * App-wide [Boolean] flags, all **`false`** by default.
 */
object FeatureFlags {

    /**
     * Values live only in memory, so each process start restores false.
     */
    var isBiometricEnabled: Boolean = false

    var isPinEnabled: Boolean = false

    var isDeveloperMode: Boolean = false
}
