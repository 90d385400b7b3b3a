/*
 * Describes a button as a title, a type and a link, each mapped from a JSON key of the same name.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Button(
    @SerializedName("title")
    val title : String,
    @SerializedName("type")
    val type : String,
    @SerializedName("link")
    val link : String
)
