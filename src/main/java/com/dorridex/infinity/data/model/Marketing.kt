/*
 * Gson-mapped marketing header; the view-more title comes from a hyphenated JSON key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Marketing(
        @SerializedName("title")
        val title: String?,
        @SerializedName("view-more-title")
        val viewMoreTitle: String?
)
