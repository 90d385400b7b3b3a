package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.UobE2EResponse
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Produces the same result type as HardTokenTypeCallback but parses the UobE2EResponse shape.
 */
class E2EResponseCallback(
    private val continuation: Continuation<ResultWrapper<HardTokenTypeResponseData>>,
    private val repository: ServiceRepositoryImpl,
) : Callback<UobE2EResponse> {

    override fun onFailure(call: Call<UobE2EResponse>, t: Throwable) {
        val resultWrapper = handleApiFailure(repository.getFcmHelper(), t)
        continuation.resume(resultWrapper)
    }
    override fun onResponse(call: Call<UobE2EResponse>, response: Response<UobE2EResponse>) {
        // A null body is handed to mapHardTokenResponse unchanged, and whatever it returns is
        // wrapped as Success.
        val resultWrapper = ResultWrapper.Success(repository.mapHardTokenResponse(response.body()))
        continuation.resume(resultWrapper)
    }
}
