/*
 * Holds a non-null device identifier that Gson writes under the deviceId key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LeadDetailsRequestBody(
    @field:SerializedName("deviceId")
    val deviceId: String,
)
