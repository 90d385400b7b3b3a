/*
 * Describes one tip item; each nullable field maps through SerializedName to its same-named JSON
 * key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBBizData(
    @field:SerializedName("image")
    val image: String? = null,
    @field:SerializedName("link")
    val link: String? = null,
    @field:SerializedName("title")
    val title: String? = null
)
