/*
 * Holds upgrade messages; Gson maps the JSON key short_message onto shortMessage.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Upgrade(
    val message: String?,
    @SerializedName("short_message") val shortMessage: String?,
    val android: Android?
)
