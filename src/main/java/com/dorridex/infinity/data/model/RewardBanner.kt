/*
 * Banner text mapped by Gson; subtitle is read from the JSON key "sub-title".
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class RewardBanner(
    @SerializedName("title")
    val title: String?,
    @SerializedName("sub-title")
    val subtitle: String?
)
