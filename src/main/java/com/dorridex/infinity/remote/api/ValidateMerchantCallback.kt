/*
 * Turns a Retrofit callback for merchant redirect validation into a suspended coroutine result.
 * Transport failures are logged and mapped by handleApiFailure. Any received response is judged
 * only by its serviceResponseBody fields, never by its HTTP status.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.domain.model.ValidateMerchantResponse
import com.dorridex.infinity.domain.model.ValidateMerchantResponseBody
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValidateMerchantCallback(
    private val continuation: Continuation<ResultWrapper<ValidateMerchantResponseBody>>,
    private val repository: ServiceRepositoryImpl,
) : Callback<ValidateMerchantResponse> {

    override fun onFailure(call: Call<ValidateMerchantResponse>, t: Throwable) {
        LogHelper.logMessage("validateRedirectValue error $t")
        LogHelper.logMessage("Event-Logger: Failure")
        val resultWrapper = handleApiFailure(repository.getFcmHelper(), t)
        continuation.resume(resultWrapper)
    }

    /**
     * On a non-2xx status Retrofit's body() is null, so that case ends in the GenericError branch
     * below.
     */
    override fun onResponse(call: Call<ValidateMerchantResponse>, response: Response<ValidateMerchantResponse>) {
        val validateRedirectValueBody = response.body()?.serviceResponseBody
        LogHelper.logMessage("validateRedirectValue ${validateRedirectValueBody?.fetchId}")
        LogHelper.logMessage("validateRedirectValue ${validateRedirectValueBody?.timeOutDuration}")
        LogHelper.logMessage("validateRedirectValue ${validateRedirectValueBody?.msgType}")
        val fetchId = validateRedirectValueBody?.fetchId
        // All three of fetchId, timeOutDuration and msgType must be non-null and non-empty. For
        // example, fetchId "abc" with msgType "" still fails.
        if (validateRedirectValueBody == null || fetchId.isNullOrEmpty() || validateRedirectValueBody.timeOutDuration.isNullOrEmpty()
            || validateRedirectValueBody.msgType.isNullOrEmpty()
        ) {
            // Validation failures resume with a fresh Throwable and a fixed message;
            // handleApiFailure is not used here.
            val resultWrapper = ResultWrapper.GenericError(message = "Response Value is not valid",
                throwable = Throwable()
                )
            continuation.resume(resultWrapper)
        } else {
            val resultWrapper: ResultWrapper<ValidateMerchantResponseBody> =
                ResultWrapper.Success(validateRedirectValueBody)
            continuation.resume(resultWrapper)
        }
    }
}
