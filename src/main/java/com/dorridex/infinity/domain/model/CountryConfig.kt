/*
 * Holds per-country settings as required non-null strings plus a language option list; no field
 * has a default.
 */
package com.dorridex.infinity.domain.model

data class CountryConfig(
    val countryCode: String,
    val environmentBaseUrl: String,
    val country: String,
    val pwebBaseUrl: String,
    val languageOptions: List<String>,
    val infinityBundleID: String,
    val wsmBaseUrl: String
)
