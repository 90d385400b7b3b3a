package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.PWebInformation

/**
 * Repository interface for Events Pweb data.
 */
interface EventsPwebApi {
    /**
     * Success always carries non-null PWebInformation; failures use other ResultWrapper cases.
     */
    suspend fun getEventsPwebTitle(): ResultWrapper<PWebInformation>
}
