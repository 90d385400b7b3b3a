/*
 * Resumes a suspended OTP submission from its Retrofit callback. A parsed body is stored in
 * ResponseHeaderHolder and then validated by validateOtp with the Authorization header; transport
 * failures go through handleApiFailure, and a missing body becomes NetworkError.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.validateOtp
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.ResponseHeaderHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpSubmitCallback(
    private val continuation: Continuation<ResultWrapper<OtpResponse>>,
    private val repository: ServiceRepositoryImpl
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        continuation.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(
        call: Call<UobResponseHeader>, response: Response<UobResponseHeader>
    ) {
        // Retrofit parses a body only for 2xx responses, so any non-2xx status, like a 2xx without
        // a body, ends as NetworkError rather than going through handleApiFailure.
        val wrapper =
            response.body()?.let {
                LogHelper.logMessage(
                    "submitOtp Authorization present: ${
                        response.headers().get("Authorization") != null
                    }"
                )
                // The holder is updated before the continuation resumes, so code running after the
                // suspension already sees this response.
                ResponseHeaderHolder.setResponseHeader(it)
                return@let ResultWrapper.Success(
                    response.body()?.validateOtp(response.headers().get("Authorization"))
                )
            } ?: ResultWrapper.NetworkError
        continuation.resume(wrapper)
    }
}
