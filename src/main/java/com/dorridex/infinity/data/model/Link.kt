/*
 * Gson model of a link entry with non-null title, type and link strings.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("link")
    val link: String
)
