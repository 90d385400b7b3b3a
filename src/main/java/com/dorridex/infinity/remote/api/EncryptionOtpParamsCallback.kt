/*
 * Turns a Retrofit callback for the encryption OTP parameters call into a suspended coroutine
 * result. Whichever of onFailure or onResponse Retrofit invokes resumes the stored continuation
 * once with a ResultWrapper. Transport errors are mapped by handleApiFailure using the helper from
 * repository.getFcmHelper().
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toEncryptionOtpParams
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class EncryptionOtpParamsCallback(
    private val continuation: Continuation<ResultWrapper<EncryptionOtpParams>>,
    private val repository: ServiceRepositoryImpl,
) : Callback<UobResponseHeader> {

    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        val resultWrapper = handleApiFailure(repository.getFcmHelper(), t)
        continuation.resume(resultWrapper)
    }

    /**
     * A non-2xx status goes through the same failure mapping as transport errors.
     */
    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
        // The token itself is not logged
        LogHelper.logMessage("getOtpEParams Authorization <redacted>")
        // A 2xx response with no body still resumes as Success, holding null, because the safe
        // call skips toEncryptionOtpParams.
        val resultWrapper = if (response.isSuccessful) ResultWrapper.Success(response.body()?.toEncryptionOtpParams())
            else handleApiFailure(repository.getFcmHelper(), HttpException(response))
        continuation.resume(resultWrapper)
    }
}
