/*
 * Holds one journey entry that Gson fills from JSON; all six properties are nullable strings, so
 * absent keys leave them null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Journeys(
    @field:SerializedName("title")
    val title: String?,
    @field:SerializedName("sub-title")
    val subTitle: String?,
    @field:SerializedName("image")
    val image: String?,
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("link")
    val link: String?,
    @field:SerializedName("deep_link")
    val deepLink: String?
)
