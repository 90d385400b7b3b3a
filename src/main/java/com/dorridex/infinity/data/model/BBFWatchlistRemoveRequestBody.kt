/*
 * Wraps a single BBFWatchlistRemoveDevice, which Gson nests under the JSON key device.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBFWatchlistRemoveRequestBody (
    @SerializedName("device")
    val device: BBFWatchlistRemoveDevice
)
