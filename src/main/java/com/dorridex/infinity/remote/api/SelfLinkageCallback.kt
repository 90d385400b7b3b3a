/*
 * Turns a Retrofit callback for the self linkage validation call into a suspended coroutine
 * result. Retrofit invokes either onFailure or onResponse, and each resumes the continuation once
 * with a ResultWrapper. Errors and non-2xx statuses are mapped by handleApiFailure using the
 * repository's getFcmHelper() helper.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toValidateSelfLinkageResponse
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SelfLinkageCallback(
    private val continuation: Continuation<ResultWrapper<SelfLinkageResponse>>,
    private val repository: ServiceRepositoryImpl,
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        val resultWrapper = handleApiFailure(repository.getFcmHelper(), t)
        continuation.resume(resultWrapper)
    }

    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
        // The token itself is not logged
        LogHelper.logMessage("validateSelfLinkage Authorization <redacted>")
        // On a 2xx response, the Authorization response header (null if absent) is passed with the
        // body into toValidateSelfLinkageResponse. An empty body yields Success(null).
        val resultWrapper = if (response.isSuccessful) ResultWrapper.Success(response.body()?.toValidateSelfLinkageResponse(
            response.headers()["Authorization"]
        )) else handleApiFailure(repository.getFcmHelper(), HttpException(response))
        continuation.resume(resultWrapper)
    }
}
