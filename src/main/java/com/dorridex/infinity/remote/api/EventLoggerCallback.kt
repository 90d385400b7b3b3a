/*
 * Bridges a Retrofit event-logging callback into a suspended coroutine, resuming the captured
 * continuation once per call with either Success(Unit) or the result of handleApiFailure.
 * Transport errors and non-2xx statuses share that failure mapping, which also receives the
 * repository's fcmHelper.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Completes with Unit only. The body is never read, so any 2xx response counts as success.
 */
class EventLoggerCallback(
    private val continuation: Continuation<ResultWrapper<Unit>>,
    private val repository: ServiceRepositoryImpl
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        LogHelper.logMessage("Event-Logger: Failure")
        continuation.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(
        call: Call<UobResponseHeader>, response: Response<UobResponseHeader>
    ) {
        LogHelper.logMessage("Event-Logger: onResponse")
        // Only whether the Authorization header exists is logged, never its value.
        LogHelper.logMessage("Event-Logger Authorization present: ${response.headers().get("Authorization") != null}")
        // HttpException wraps the whole response, so handleApiFailure can see the status code.
        continuation.resume(
            if (response.isSuccessful) ResultWrapper.Success(Unit)
            else handleApiFailure(repository.fcmHelper, HttpException(response))
        )
    }
}
