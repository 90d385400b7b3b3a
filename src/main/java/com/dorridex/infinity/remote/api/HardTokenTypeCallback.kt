/*
 * Turns a Retrofit callback for the hard token type call into a suspended coroutine result.
 * Retrofit invokes either onFailure or onResponse, and each resumes the held continuation once
 * with a ResultWrapper. Thrown errors and non-2xx statuses both reach handleApiFailure with the
 * repository's getFcmHelper() helper.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toHardTokenTypeResponse
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class HardTokenTypeCallback(
    private val continuation: Continuation<ResultWrapper<HardTokenTypeResponseData>>,
    private val repository: ServiceRepositoryImpl,
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        val resultWrapper = handleApiFailure(repository.getFcmHelper(), t)
        continuation.resume(resultWrapper)
    }

    /**
     * A 2xx response without a body resumes as Success holding null, not as an error, since
     * toHardTokenTypeResponse is only reached through a safe call.
     */
    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
        // The token itself is not logged
        LogHelper.logMessage("getHardTokenType Authorization <redacted>")
        // A non-2xx status goes through the same failure mapping as transport errors.
        val resultWrapper = if (response.isSuccessful) ResultWrapper.Success(response.body()?.toHardTokenTypeResponse())
            else handleApiFailure(repository.getFcmHelper(), HttpException(response))
        continuation.resume(resultWrapper)
    }
}
