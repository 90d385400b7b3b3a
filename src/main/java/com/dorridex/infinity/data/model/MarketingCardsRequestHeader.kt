/*
 * Request header wrapping the requester context, written as "requesterContext" in JSON.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class MarketingCardsRequestHeader(
    @SerializedName("requesterContext")
    val requesterContext: BBRequesterContextMarketingCards
)
