package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.ConfigWeb

/**
 * Repository interface for Web Config API operations.
 */
interface WebConfigApi {
    /**
     * Get Web Configuration data.
     *
     * @return ResultWrapper with Web Config data or error
     */
    suspend fun getWebConfig(): ResultWrapper<ConfigWeb>
}
