/*
 * Invoking it resumes the waiting OTP coroutine with ResultWrapper.VkeyError; as continuations
 * resume only once, call it at most once.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.OtpResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OtpVkeyErrorFallback(private val continuation: Continuation<ResultWrapper<OtpResponse>>) :
    () -> Unit {
    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
