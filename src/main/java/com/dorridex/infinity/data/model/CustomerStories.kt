/*
 * Gson model that maps the JSON keys image, image-credit and image-title onto nullable Kotlin
 * properties.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class CustomerStories(
    @SerializedName("image")
    val customerStoriesImage: String?,
    @SerializedName("image-credit")
    val customerStoriesImageCredit: String?,
    @SerializedName("image-title")
    val customerStoriesImageTitle: String?
)
