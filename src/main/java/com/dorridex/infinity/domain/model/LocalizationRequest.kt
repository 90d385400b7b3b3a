/*
 * Groups the country and language that together identify which localisation is requested.
 */
package com.dorridex.infinity.domain.model

data class LocalizationRequest(
    val country: String,
    val language: String
)
