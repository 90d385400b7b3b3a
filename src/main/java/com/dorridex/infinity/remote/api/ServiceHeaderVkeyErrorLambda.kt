package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.ServiceResponseHeader
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * A zero-argument function object that, when invoked, resumes the held continuation with
 * ResultWrapper.VkeyError in place of a service header result.
 */
class ServiceHeaderVkeyErrorLambda(
    private val continuation: Continuation<ResultWrapper<ServiceResponseHeader>>,
): () -> Unit {

    override fun invoke() {
        continuation.resume(ResultWrapper.VkeyError)
    }
}
