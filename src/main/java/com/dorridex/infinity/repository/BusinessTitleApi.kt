/*
 * Declares one suspend call that yields a single BusinessTitleItem inside a ResultWrapper.
 */
package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.BusinessTitleItem

interface  BusinessTitleApi {
    suspend fun getBusinessTitle(): ResultWrapper<BusinessTitleItem>
}
