/*
 * Holds one device identifier, which Gson writes under the JSON key deviceId.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBFWatchlistRemoveDevice(
    @SerializedName("deviceId")
    val deviceId: String
)
