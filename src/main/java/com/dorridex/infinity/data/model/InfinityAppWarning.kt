/*
 * Holds the optional texts and image references of a warning screen, read from hyphenated JSON
 * keys that need the SerializedName mappings.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class InfinityAppWarning (
    @SerializedName("header-title")
    val headerTitle: String?,
    @SerializedName("warning-title")
    val warningTitle: String?,
    @SerializedName("points-title")
    val pointsTitle: String?,
    @SerializedName("point1")
    val point1: String?,
    @SerializedName("point2")
    val point2: String?,
    @SerializedName("point3")
    val point3: String?,
    @SerializedName("background-image")
    val backgroundImage: String?,
    @SerializedName("image")
    val image: String?
)
