/*
 * Gson model for a content block, where each JSON key maps to the property of the same name.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class ContentBlock(
    @SerializedName("description")
    val description: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("items")
    val items: DigitalSolutionContentBlockItem,
    @SerializedName("title")
    val title: String
)
