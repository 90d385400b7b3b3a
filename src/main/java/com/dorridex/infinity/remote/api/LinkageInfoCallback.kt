package com.dorridex.infinity.remote.api

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.ServiceResponseHeader
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.utils.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Passes on only the body's serviceResponseHeader; other fields are dropped.
 */
class LinkageInfoCallback(
    private val continuation: Continuation<ResultWrapper<ServiceResponseHeader>>,
    private val repository: ServiceRepositoryImpl
) : Callback<UobResponseHeader> {
    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
        continuation.resume(handleApiFailure(repository.fcmHelper, t))
    }

    override fun onResponse(
        call: Call<UobResponseHeader>,
        response: Response<UobResponseHeader>
    ) {
        // Logs only that a response arrived, not headers or contents.
        LogHelper.logMessage("validateLinkageInfo response")
        // A 2xx response without a body yields Success(null), so callers must handle a null
        // header. A non-2xx status goes through the same failure mapping as transport errors.
        continuation.resume(
            if (response.isSuccessful) ResultWrapper.Success(
                response.body()?.serviceResponseHeader
            ) else handleApiFailure(repository.fcmHelper, HttpException(response))
        )
    }
}
