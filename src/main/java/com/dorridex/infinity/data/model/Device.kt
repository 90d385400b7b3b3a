/*
 * Gson maps the JSON key deviceId onto this single-field device model.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("deviceId")
    val deviceId: String
)
