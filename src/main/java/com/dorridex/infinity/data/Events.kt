/*
 * Gson model for an events block: image, title, sections and an optional "view-more-title" label.
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName

data class Events(
    @SerializedName("image")
    val image: String,
    @SerializedName("sections")
    val sections: List<Section>,
    @SerializedName("title")
    val title: String,
    @SerializedName("view-more-title")
    val viewMoreTitle: String? = null
)
