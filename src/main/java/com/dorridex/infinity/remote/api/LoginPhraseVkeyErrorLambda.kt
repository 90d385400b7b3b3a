/*
 * A zero-argument function object that, when invoked, resumes the held continuation with
 * ResultWrapper.VkeyError in place of a login phrase result.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LoginPhraseVkeyErrorLambda(
    private val continuation: Continuation<ResultWrapper<LoginPhraseInformationResponse>>,
): () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
