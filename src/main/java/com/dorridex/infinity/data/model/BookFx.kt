/*
 * Carries a proceed link and its link type, each read from a snake_case JSON key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BookFx(
    @SerializedName("proceed_link")
    val proceedLink: String?,
    @SerializedName("proceed_link_type")
    val proceedLinkType: String?
)
