package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalListItemTitle

/**
 * Repository interface for Digital Solution Title API operations.
 */
interface DigitalSolutionTitleApi {
    /**
     * Get Digital Solution List Title data.
     *
     * @return ResultWrapper with Digital Solution List Title data or error
     */
    suspend fun getDigitalSolutionTitle(): ResultWrapper<DigitalListItemTitle?>
}
