/*
 * Sets the filters for a tips request; limit defaults to 3, while industries and categories
 * default to null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBBusinessTipTitleBody(
    @field:SerializedName("limit")
    val limit: Int? = 3,
    @field:SerializedName("industries")
    val industries: List<String>? = null,
    @field:SerializedName("categories")
    val categories: List<String>? = null
)
