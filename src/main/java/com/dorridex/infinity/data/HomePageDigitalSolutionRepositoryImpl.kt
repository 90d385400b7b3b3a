/*
 * Fetches the digital solution title block from a CMS JSON path and returns it through a suspend
 * call. Retrofit calls one of the two callbacks, and each of them resumes the coroutine once,
 * either with handleApiFailure's result or with a success.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.DigitalSolutionTitleApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toDigitalTitle
import com.dorridex.infinity.data.model.HomePageDigitalSolutionTitleResponse
import com.dorridex.infinity.domain.model.DigitalListItemTitle
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePageDigitalSolutionRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context
) : DigitalSolutionTitleApi {

    override suspend fun getDigitalSolutionTitle(): ResultWrapper<DigitalListItemTitle> {
        // suspendCoroutine bridges the callback API to the coroutine. Resuming it a second time
        // would throw, so each branch resumes exactly once.
        return suspendCoroutine { continuation ->
            UobService.create2(client).getDigitalSolutionTitles(CountryUtils.getCmsJsonPath(context)).enqueue(
                object : Callback<HomePageDigitalSolutionTitleResponse> {
                    override fun onFailure(
                        call: Call<HomePageDigitalSolutionTitleResponse>,
                        t: Throwable
                    ) {
                        val result = handleApiFailure<DigitalListItemTitle>(fcmHelper, t)
                        continuation.resume(result)
                    }

                    override fun onResponse(
                        call: Call<HomePageDigitalSolutionTitleResponse>,
                        response: Response<HomePageDigitalSolutionTitleResponse>
                    ) {
                        // Retrofit leaves body() null for non-2xx replies. Such a reply, like a
                        // missing Root or digital field, therefore ends as Success(null) instead
                        // of going through handleApiFailure.
                        val result = ResultWrapper.Success(response.body()?.Root?.digital?.toDigitalTitle())
                        continuation.resume(result)
                    }
                })
        }
    }
}
