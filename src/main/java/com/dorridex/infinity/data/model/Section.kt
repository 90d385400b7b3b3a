/*
 * Pairs a template with a title, both read by Gson from matching JSON keys.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("template")
    val template: String,
    @SerializedName("title")
    val title: String
)
