/*
 * Fetches the digital solution PWEB content from a CMS JSON path chosen from the context and
 * returns it as a ResultWrapper from a suspend call. The Retrofit request is enqueued, and its
 * callback resumes the suspended coroutine with either a failure result or a mapped success.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.DigitalSolutionPwebApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toDigitalPWEB
import com.dorridex.infinity.data.model.DigitalSolutionPWebEventResponse
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.PWebService
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePageDigitalSolutionPWEBRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context
) : DigitalSolutionPwebApi {

    /**
     * The JSON path comes from CountryUtils.getCmsJsonPath(context), so the context decides which
     * document is requested.
     */
    override suspend fun getDigitalSolutionPWEB(): ResultWrapper<DigitalSolutionPWEBItem> {
        return suspendCoroutine { continuation ->
            PWebService.create3(client).getDigitalSolutionPWebEvents(CountryUtils.getCmsJsonPath(context))
                .enqueue(object : Callback<DigitalSolutionPWebEventResponse> {
                    override fun onFailure(
                        call: Call<DigitalSolutionPWebEventResponse>,
                        t: Throwable
                    ) {
                        // A network or parsing throwable is turned into the result by
                        // handleApiFailure, which also receives the push helper.
                        val result = handleApiFailure<DigitalSolutionPWEBItem>(fcmHelper, t)
                        continuation.resume(result)
                    }

                    override fun onResponse(
                        call: Call<DigitalSolutionPWebEventResponse>,
                        response: Response<DigitalSolutionPWebEventResponse>
                    ) {
                        // Only the first Root entry is used. A null body, a null or empty Root
                        // list, or a null at any step down to content_block gives Success(null)
                        // rather than a failure.
                        val result = ResultWrapper.Success(
                            response.body()
                                ?.let { it.Root?.firstOrNull()?.life_stage_advice?.content_block?.toDigitalPWEB() })
                        continuation.resume(result)
                    }
                })
        }
    }
}
