/*
 * Describes an alert read from JSON, where the hyphenated key important-info-link maps to
 * importantInfoLink.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class ExternalAlert(
    @SerializedName("title")
    val title: String?,
    @SerializedName("info")
    val info: String?,
    @SerializedName("important-info-link")
    val importantInfoLink: String?
)
