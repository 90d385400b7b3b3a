/*
 * Request body whose only content is the Device, written under the "device" key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class MarketingCardsRequestBody(
    @SerializedName("device")
    val device: Device
)
