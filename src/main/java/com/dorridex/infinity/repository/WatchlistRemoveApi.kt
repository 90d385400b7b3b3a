/*
 * Declares one suspend lookup of a WatchListRemoveItem for a given device identifier.
 */
package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.WatchListRemoveItem

/**
 * Repository interface for Watchlist Remove data.
 */
interface WatchlistRemoveApi {
    /**
     * The device identifier here is non-null.
     */
    suspend fun getWatchlistRemove(
        parameterDeviceId: String
    ): ResultWrapper<WatchListRemoveItem>
}
