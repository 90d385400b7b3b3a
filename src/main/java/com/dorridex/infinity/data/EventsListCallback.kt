/*
 * Turns a Retrofit callback for the home event list into a coroutine result, resuming the waiting
 * continuation with a mapped failure or a success.
 */
package com.dorridex.infinity.data

import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetHomeEventListData
import com.dorridex.infinity.data.model.EventsListResponse
import com.dorridex.infinity.domain.model.HomeEventListItem

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsListCallback internal constructor(
    private val cont: Continuation<ResultWrapper<List<HomeEventListItem>?>>,
    private val repository: HomeEventListRepositoryImpl
) : Callback<EventsListResponse> {

    override fun onFailure(call: Call<EventsListResponse>, t: Throwable) {
        // handleApiFailure builds the failure result from the throwable and the repository's
        // fcmHelper.
        cont.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(call: Call<EventsListResponse>, response: Response<EventsListResponse>) {
        // A non-2xx response or a null body, serviceResponseBody or data gives null, so the caller
        // still gets Success(null), not an error.
        val body = response.body()?.serviceResponseBody?.data?.toGetHomeEventListData()
        cont.resume(ResultWrapper.Success(body))
    }
}
