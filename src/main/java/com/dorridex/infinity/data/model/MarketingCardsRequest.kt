/*
 * Gson request payload that nests a body and a header under the exact JSON keys given by
 * @SerializedName.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class MarketingCardsRequest(
    @SerializedName("serviceRequestBody")
    val serviceRequestBody: MarketingCardsRequestBody,
    @SerializedName("serviceRequestHeader")
    val serviceRequestHeader: MarketingCardsRequestHeader
)
