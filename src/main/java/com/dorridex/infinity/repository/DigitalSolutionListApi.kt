/*
 * Declares one suspend call that returns a list of DigitalSolutionListItem values wrapped in a
 * ResultWrapper.
 */
package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalSolutionListItem

interface  DigitalSolutionListApi {
    suspend fun getDigitalSolutionListTitle(): ResultWrapper<List<DigitalSolutionListItem>>
}
