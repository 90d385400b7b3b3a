/*
 * Models a titled business block with an image, sections, a view-more title and tooltip text, each
 * defaulting to null when absent.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Business(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("sections")
    val sections: List<Section>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("view-more-title")
    val viewMoreTitle: String? = null,
    @SerializedName("tooltip-text")
    val toolTipText: String? = null
)
