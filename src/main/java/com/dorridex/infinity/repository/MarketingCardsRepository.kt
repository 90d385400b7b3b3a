package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.JwtRequestInfo
import com.dorridex.infinity.data.model.JwtTokenData
import com.dorridex.infinity.data.model.MarketingCard

/**
 * Repository interface for marketing cards operations.
 */
interface MarketingCardsRepository {
    /**
     * Get list of marketing cards.
     */
    suspend fun getMarketingCards(deviceId: String): ResultWrapper<List<MarketingCard>>

    /**
     * Get JWT token.
     */
    suspend fun getJwtToken(request: JwtRequestInfo): ResultWrapper<JwtTokenData?>

    /**
     * Notify of a marketing card click.
     */
    suspend fun notifyCardClick(
        cpmCode: String,
        deviceId: String,
        clickSource: String,
    ): ResultWrapper<Any?>
}
