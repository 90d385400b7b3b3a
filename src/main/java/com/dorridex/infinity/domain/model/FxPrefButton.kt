/*
 * Gson fills btnTitle from the JSON key "btn-title"; both fields may be null.
 */
package com.dorridex.infinity.domain.model

import com.google.gson.annotations.SerializedName

data class FxPrefButton(
    @SerializedName("btn-title")
    val btnTitle: String?,
    val text: String?
)
