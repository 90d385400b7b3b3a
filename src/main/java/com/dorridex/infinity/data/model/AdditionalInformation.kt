/*
 * Holds client details with fixed defaults, plus an optional event and log text.
 */
package com.dorridex.infinity.data.model

data class AdditionalInformation(
    val appVersion: String = "5.3.0",
    val buildNumber: String = "1291",
    val platform: String = "Android",
    val event : String ?=null,
    val log : String ?=null
)
