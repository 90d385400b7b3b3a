/*
 * Gson-mapped entry for one digital app, with title, logo, link and category all nullable and
 * defaulting to null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class DigitalApps (
    @SerializedName("title")
    val title : String? = null,
    @SerializedName("logo")
    val logo : String? = null,
    @SerializedName("link")
    val link : String? = null,
    @SerializedName("category")
    val category : String? = null
)
