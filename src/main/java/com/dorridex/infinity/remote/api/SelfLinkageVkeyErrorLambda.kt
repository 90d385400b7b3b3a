package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * A zero-argument function object that, when invoked, resumes the held continuation with
 * ResultWrapper.VkeyError in place of a self linkage result.
 */
class SelfLinkageVkeyErrorLambda(
    private val continuation: Continuation<ResultWrapper<SelfLinkageResponse>>,
): () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
