/*
 * Gson-mapped title block whose optional view-more label comes from a hyphenated key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Digital(
    @SerializedName("title")
    val title: String,
    @SerializedName("view-more-title")
    val viewMoreTitle: String? = null
)
