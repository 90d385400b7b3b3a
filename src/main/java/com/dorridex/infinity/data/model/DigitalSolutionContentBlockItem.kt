/*
 * Gson-mapped content block link with its display label, both non-null in Kotlin.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class DigitalSolutionContentBlockItem(
    @SerializedName("link")
    val link: String,
    @SerializedName("linkLabel")
    val linkLabel: String
)
