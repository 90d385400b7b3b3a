/*
 * When invoked, resumes the waiting login coroutine with ResultWrapper.VkeyError; since a
 * continuation accepts one resume, call it at most once.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.login.LoginResponseData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LoginVkeyErrorFallback(
    private val continuation: Continuation<ResultWrapper<LoginResponseData>>
) : () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
