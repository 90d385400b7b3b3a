/*
 * Turns a Retrofit callback for the login phrase call into a suspended coroutine result. Retrofit
 * invokes either onFailure or onResponse, and each resumes the continuation once with a
 * ResultWrapper. Errors and non-2xx statuses go to handleApiFailure, which is given the
 * repository's getFcmHelper() helper.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toLoginPhraseInformationResponse
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LoginPhraseCallback(
    private val continuation: Continuation<ResultWrapper<LoginPhraseInformationResponse>>,
    private val repository: ServiceRepositoryImpl,
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        val resultWrapper = handleApiFailure(repository.getFcmHelper(), t)
        continuation.resume(resultWrapper)
    }

    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
        // The token itself is not logged
        LogHelper.logMessage("getLoginPhrase Authorization <redacted>")
        // An empty 2xx body yields Success(null), because the safe call skips
        // toLoginPhraseInformationResponse.
        val resultWrapper = if (response.isSuccessful) ResultWrapper.Success(response.body()?.toLoginPhraseInformationResponse())
            else handleApiFailure(repository.getFcmHelper(), HttpException(response))
        continuation.resume(resultWrapper)
    }
}
