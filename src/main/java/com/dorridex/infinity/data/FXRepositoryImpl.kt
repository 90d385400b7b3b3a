/*
 * Fetches foreign-exchange data over Retrofit and turns each callback-based call into a suspend
 * function. Both methods build a service from the shared OkHttpClient, enqueue the call and resume
 * the coroutine from whichever callback fires, giving the caller one ResultWrapper. The watch-list
 * request carries the device id with the selected country and pre-login language, while the CMS
 * request needs only a path built from the context.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetFXWatchList
import com.dorridex.infinity.data.model.BBFXRatesRequest
import com.dorridex.infinity.data.model.BBFXRatesWatchListResponse
import com.dorridex.infinity.data.model.BBRequesterContext
import com.dorridex.infinity.data.model.BBServiceRequestBody
import com.dorridex.infinity.data.model.BBServiceRequestHeader
import com.dorridex.infinity.data.model.Device
import com.dorridex.infinity.data.model.FxRatesCMSResponse
import com.dorridex.infinity.domain.model.FXWatchListItem
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.repository.FxRatesApi
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FXRepositoryImpl constructor(
    private val client: OkHttpClient,
    private val context: Context,
    val fcmHelper: PushService
) :
    FxRatesApi {
    /**
     * Suspends until the enqueued call completes. Retrofit invokes either onFailure or onResponse
     * once per call, which matches the single resume a continuation allows, since resuming it a
     * second time throws.
     */
    override suspend fun getFXWatchList(parameterDeviceId: String): ResultWrapper<List<FXWatchListItem>> =
        suspendCoroutine {

            // Country and language are read at call time, so a change to either applies to the
            // next request without rebuilding this repository.
            val config = BBFXRatesRequest(
                BBServiceRequestBody(Device(parameterDeviceId)),
                BBServiceRequestHeader(
                    BBRequesterContext(
                        CountryUtils.getSelectedCountry(), LanguageManager.getPreLoginLanguage(
                            context
                        )
                    )
                )
            )
            UobService.create2(client).getFxWatchlist(config)
                .enqueue(object : Callback<BBFXRatesWatchListResponse> {
                    // Every transport failure here becomes NetworkError and the throwable is
                    // dropped, whereas getFxCMSData hands it to handleApiFailure.
                    override fun onFailure(call: Call<BBFXRatesWatchListResponse>, t: Throwable) {
                        it.resume(ResultWrapper.NetworkError)
                    }

                    override fun onResponse(
                        call: Call<BBFXRatesWatchListResponse>,
                        response: Response<BBFXRatesWatchListResponse>
                    ) {
                        // The safe-call chain gives null when the body or its service body is
                        // absent, for example on a non-2xx reply, and that null is still wrapped
                        // in Success.
                        val res = response.body()?.serviceResponseBody?.toGetFXWatchList()
                        it.resume(ResultWrapper.Success(res))
                    }
                })
        }

    override suspend fun getFxCMSData(): ResultWrapper<FxRatesCMSResponse> =
        suspendCoroutine { continuation ->
            UobService.create2(client).getFxRatesCms(CountryUtils.getCmsJsonPath(context))
                .enqueue(
                    object : Callback<FxRatesCMSResponse> {
                        override fun onFailure(call: Call<FxRatesCMSResponse>, t: Throwable) {
                            continuation.resume(handleApiFailure(fcmHelper, t))
                        }

                        override fun onResponse(
                            call: Call<FxRatesCMSResponse>,
                            response: Response<FxRatesCMSResponse>
                        ) {
                            val data = response.body()
                            continuation.resume(ResultWrapper.Success(data))
                        }
                    })
        }


}
