/*
 * Invoking this function object resumes a pending login coroutine with ResultWrapper.VkeyError; a
 * continuation resumes only once, so invoke it once.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.login.LoginResponseData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LoginVkeyErrorAction(
    private val continuation: Continuation<ResultWrapper<LoginResponseData>>
) : () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
