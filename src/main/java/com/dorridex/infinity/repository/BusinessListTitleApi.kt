package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.BusinessListItem

/**
 * Repository interface for Business List Title API operations.
 */
interface BusinessListTitleApi {
    /**
     * Get Business List Title data.
     *
     * @return ResultWrapper with Business List Title data or error
     */
    suspend fun getBizListTitle(): ResultWrapper<List<BusinessListItem>>
}
