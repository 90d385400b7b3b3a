/*
 * Turns a Retrofit login call into a coroutine result: a 2xx body is mapped by toLoginResponse
 * with the Authorization response header, while transport errors and non-2xx statuses resume
 * through handleApiFailure. Transport errors are also sent to Timber and fcmHelper.logNonFatal
 * first.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toLoginResponse
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.LogHelper
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LoginCallback(
    private val repository: ServiceRepositoryImpl,
    private val continuation: Continuation<ResultWrapper<LoginResponseData>>,
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        // fillInStackTrace overwrites the stack trace of t in place with the current call stack,
        // so the logged, reported and wrapped throwable all carry that trace.
        Timber.e(t.fillInStackTrace())
        repository.fcmHelper.logNonFatal(t)
        // Wraps the same throwable that was just passed to fcmHelper.logNonFatal.
        continuation.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(
        call: Call<UobResponseHeader>, response: Response<UobResponseHeader>
    ) {
        // Only the header's presence is logged; its value goes to toLoginResponse below, and a 2xx
        // response without a body skips that mapping and yields Success(null).
        LogHelper.logMessage("login Authorization present: ${response.headers().get("Authorization") != null}")
        // A non-2xx status goes through the same failure mapping as transport errors.
        continuation.resume(
            if (response.isSuccessful) ResultWrapper.Success(
                response.body()?.toLoginResponse(response.headers().get("Authorization"))
            ) else handleApiFailure(repository.fcmHelper, HttpException(response))
        )
    }
}
