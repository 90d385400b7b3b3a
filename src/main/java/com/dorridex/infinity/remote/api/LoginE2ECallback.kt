/*
 * Resumes a suspended E2E login with the outcome of its Retrofit call. For a 2xx response the
 * nullable body and the Authorization header are handed to repository.mapLoginResponse, and
 * anything else goes through handleApiFailure with the repository's fcmHelper.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.UobE2EResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LoginE2ECallback(
    private val continuation: Continuation<ResultWrapper<LoginResponseData>>,
    private val repository: ServiceRepositoryImpl
) : Callback<UobE2EResponse> {

    override fun onFailure(call: Call<UobE2EResponse>, t: Throwable) {
        continuation.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(
        call: Call<UobE2EResponse>, response: Response<UobE2EResponse>
    ) {
        // Only whether the header exists is logged; its value reaches mapLoginResponse even when
        // absent, as null, and a null body is passed on the same way.
        LogHelper.logMessage("loginWithE2E Authorization present: ${response.headers().get("Authorization") != null}")
        // A 2xx response resumes as Success, whatever mapLoginResponse returns. A non-2xx status
        // goes through the same failure mapping as transport errors.
        continuation.resume(
            if (response.isSuccessful) ResultWrapper.Success(
                repository.mapLoginResponse(response.body(), response.headers().get("Authorization"))
            ) else handleApiFailure(repository.fcmHelper, HttpException(response))
        )
    }
}
