package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem

/**
 * Repository interface for Digital Solution PWEB data.
 */
interface DigitalSolutionPwebApi {
    /**
     * Success always carries a non-null item, unlike the nullable CMS results elsewhere.
     */
    suspend fun getDigitalSolutionPWEB(): ResultWrapper<DigitalSolutionPWEBItem>
}
