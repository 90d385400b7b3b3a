/*
 * When invoked, resumes the pending OTP coroutine with ResultWrapper.VkeyError; a continuation
 * takes one resume, so invoke once.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.OtpResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OtpVkeyErrorAction(
    private val continuation: Continuation<ResultWrapper<OtpResponse>>
) : () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
