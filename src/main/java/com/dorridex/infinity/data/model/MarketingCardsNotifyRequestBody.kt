/*
 * Notify body with the card code and click source, both nullable, plus a required device.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class MarketingCardsNotifyRequestBody(
        @SerializedName("cpmCode") val cpmCode: String?,
        @SerializedName("device") val device: Device,
        @SerializedName("clickSource") val clickSource: String?
)
