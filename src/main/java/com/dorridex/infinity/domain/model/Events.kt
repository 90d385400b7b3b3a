/*
 * Models an events block with an image, a title and sections, mapped from JSON by Gson.
 */
package com.dorridex.infinity.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Only viewMoreTitle is optional, and it reads the hyphenated JSON key.
 */
data class Events(
    val image: String,
    val sections: List<Section>,
    val title: String,
    @SerializedName("view-more-title")
    val viewMoreTitle: String? = null,
)
