/*
 * Request envelope pairing a notify body with a header; both are non-null, unlike the card fields.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class MarketingCardsNotifyRequest(
        @SerializedName("serviceRequestBody") val serviceRequestBody: MarketingCardsNotifyRequestBody,
        @SerializedName("serviceRequestHeader") val serviceRequestHeader: MarketingCardsRequestHeader
)
