/*
 * Gson model with optional template and title strings, both null by default.
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName

data class Section(
   @SerializedName("template")
   val template: String? = null,
   @SerializedName("title")
   val title: String? = null
)
