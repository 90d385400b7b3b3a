/*
 * Reads the MarketingCard list from the JSON key message, not from marketingCards.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class ServiceMarketingCardsResponseBody(
    @SerializedName("message")
    val marketingCards: List<MarketingCard>? = null
)
