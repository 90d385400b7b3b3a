/*
 * Immutable holder of locale settings, base URLs, a bundle ID and language options, all nullable.
 */
package com.dorridex.infinity.domain.model

data class Config(
    val country: String?,
    val countryCode: String?,
    val environmentBaseUrl: String?,
    val infinityBundleID: String?,
    val languageOptions: List<String>?,
    val pwebBaseUrl: String?,
    val wsmBaseUrl: String?
)
