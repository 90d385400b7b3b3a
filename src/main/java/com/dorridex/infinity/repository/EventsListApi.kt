/*
 * Declares one suspend call that returns the event list items wrapped in a ResultWrapper.
 */
package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HomeEventListItem

interface  EventsListApi {
    suspend fun getEventsListTitle(): ResultWrapper<List<HomeEventListItem>>
}
