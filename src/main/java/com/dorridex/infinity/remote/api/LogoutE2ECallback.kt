/*
 * Completes a suspended E2E logout call: failed transports and non-2xx responses both resolve
 * through handleApiFailure, while a 2xx response becomes Success of whatever
 * repository.mapOtpResponse builds from the body. The result type is OtpResponse, the same one the
 * OTP flow uses.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.UobE2EResponse
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LogoutE2ECallback(
    private val continuation: Continuation<ResultWrapper<OtpResponse>>,
    private val repository: ServiceRepositoryImpl
) : Callback<UobE2EResponse> {

    override fun onFailure(call: Call<UobE2EResponse>, t: Throwable) {
        continuation.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(
        call: Call<UobE2EResponse>, response: Response<UobE2EResponse>
    ) {
        // Logs a presence check for Authorization only; unlike the login callbacks, the header
        // value is not passed on, as mapOtpResponse receives just the body.
        LogHelper.logMessage("logoutWithE2E Authorization present: ${response.headers().get("Authorization") != null}")
        // The body of a 2xx response is handed to mapOtpResponse unchanged, even when null. A
        // non-2xx status goes through the same failure mapping as transport errors.
        continuation.resume(
            if (response.isSuccessful) ResultWrapper.Success(
                repository.mapOtpResponse(response.body())
            ) else handleApiFailure(repository.fcmHelper, HttpException(response))
        )
    }
}
