/*
 * Banner model read from JSON keys of the same names; image and title are non-null, while tags,
 * type, link and expiryDate may be null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * expiryDate is kept as a raw String, and this class does no date parsing or expiry check.
 */
data class Banners (@SerializedName("image")
                    val image : String,
                    @SerializedName("tags")
                    val tags: List<String>?,
                    @SerializedName("title")
                     val title: String,
                    @SerializedName("type")
                     val type: String?,
                    @SerializedName("link")
                     val link: String?,
                    @SerializedName("expiryDate")
                     val expiryDate: String?
)
