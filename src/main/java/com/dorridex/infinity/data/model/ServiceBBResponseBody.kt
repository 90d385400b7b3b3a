/*
 * Wraps a BBBizData list read from the JSON key data, null by default.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class ServiceBBResponseBody(
    @SerializedName("data")
    val data: List<BBBizData>? = null
)
