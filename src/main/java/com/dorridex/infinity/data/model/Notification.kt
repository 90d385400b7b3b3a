/*
 * Gson notification model mapping snake_case JSON keys to camelCase fields; every field is
 * nullable, and dates stay raw strings.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("short_message")
    val shortMessage: String?,
    @SerializedName("expiry_date")
    val expiryDate: String?,
    val message: String?,
    @SerializedName("publish_date")
    val publishDate: String?,
    val enabled: Boolean?
)
