package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.FxRatesCMSResponse
import com.dorridex.infinity.domain.model.FXWatchListItem

/**
 * Repository interface for FX Rates API operations.
 */
interface FxRatesApi {
    /**
     * Get FX watch list items for user.
     *
     * @param parameterDeviceId Device identifier
     * @return ResultWrapper with FX currency list or error
     */
    suspend fun getFXWatchList(
        parameterDeviceId: String
    ): ResultWrapper<List<FXWatchListItem>>

    /**
     * Get FX Rates CMS data.
     *
     * @return ResultWrapper with FX Rates CMS response
     */
    suspend fun getFxCMSData(): ResultWrapper<FxRatesCMSResponse?>
}
