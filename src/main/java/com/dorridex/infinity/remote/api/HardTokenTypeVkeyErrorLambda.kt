/*
 * A zero-argument function object that, when invoked, resumes the held continuation with
 * ResultWrapper.VkeyError in place of a hard token type result.
 */
package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class HardTokenTypeVkeyErrorLambda(
    private val continuation: Continuation<ResultWrapper<HardTokenTypeResponseData>>,
): () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
