package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.UobE2EResponse
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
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
        // The body of a 2xx response is handed to mapHardTokenResponse unchanged, and whatever it
        // returns is wrapped as Success. A non-2xx status goes through the failure mapping.
        val resultWrapper = if (response.isSuccessful) ResultWrapper.Success(repository.mapHardTokenResponse(response.body()))
            else handleApiFailure(repository.getFcmHelper(), HttpException(response))
        continuation.resume(resultWrapper)
    }
}
