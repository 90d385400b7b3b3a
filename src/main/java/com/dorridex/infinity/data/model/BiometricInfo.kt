/*
 * Holds an optional device identifier string, which defaults to null when no value is given.
 */
package com.dorridex.infinity.data.model

data class BiometricInfo (
    val deviceId: String? = null
)
