package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HomePageEventData

/**
 * Repository interface for Events Title API operations.
 */
interface EventsTitleApi {
    /**
     * Get Events Title CMS data.
     *
     * @return ResultWrapper with Events Title data or error
     */
    suspend fun getEventsTitle(): ResultWrapper<HomePageEventData>
}
