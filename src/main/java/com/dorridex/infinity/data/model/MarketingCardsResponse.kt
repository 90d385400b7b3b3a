/*
 * Response envelope whose header and body are both nullable and default to null.
 */
package com.dorridex.infinity.data.model

data class MarketingCardsResponse(
    val serviceResponseHeader: ServiceResponseHeader? = null,
    val serviceResponseBody: ServiceMarketingCardsResponseBody? = null
)
