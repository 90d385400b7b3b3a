/*
 * Sends a watchlist-removal request for one device id and suspends the caller until Retrofit
 * answers. The request body wraps the device id, and the header carries the selected country and a
 * fixed "EN" language code. The request is enqueued on a service built from the injected
 * OkHttpClient. A transport failure is converted by handleApiFailure together with the push
 * helper. Any HTTP response resumes as Success, holding the mapped body or null.
 */
package com.dorridex.infinity.data

import com.dorridex.infinity.repository.WatchlistRemoveApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetWatchListData
import com.dorridex.infinity.data.model.BBFWatchlistRemoveContext
import com.dorridex.infinity.data.model.BBFWatchlistRemoveDevice
import com.dorridex.infinity.data.model.BBFWatchlistRemoveRequest
import com.dorridex.infinity.data.model.BBFWatchlistRemoveRequestBody
import com.dorridex.infinity.data.model.BBFWatchlistRemoveRequestHeader
import com.dorridex.infinity.data.model.BBWatchListRemoveResponse
import com.dorridex.infinity.domain.model.WatchListRemoveItem
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WatchListRemoveRepositoryImpl(private val client: OkHttpClient,
    private val fcmHelper: PushService
) : WatchlistRemoveApi {
    override suspend fun getWatchlistRemove(parameterDeviceId: String): ResultWrapper<WatchListRemoveItem> =
        suspendCoroutine { continuation ->

            val bbFWatchlistRemoveRequest = BBFWatchlistRemoveRequest(
                serviceRequestBody = BBFWatchlistRemoveRequestBody(
                    BBFWatchlistRemoveDevice(
                        deviceId = parameterDeviceId
                    )
                ),
                serviceRequestHeader = BBFWatchlistRemoveRequestHeader(
                    requesterContext = BBFWatchlistRemoveContext(
                        countryCode = CountryUtils.getSelectedCountry(),
                        languageCode = "EN"
                    )
                )
            )
            // A new service is built from the injected client on each call. Enqueueing runs the
            // request asynchronously, so the coroutine suspends rather than blocking a thread.
            UobService.create2(client)
                .removeFxWatchlist(
                    bbFWatchlistRemoveRequest
                ).enqueue(object :
                    Callback<BBWatchListRemoveResponse> {
                    override fun onFailure(call: Call<BBWatchListRemoveResponse>, error: Throwable) {
                        // Retrofit invokes exactly one of the two callbacks per call, so the
                        // continuation is resumed only once.
                        continuation.resume(handleApiFailure(fcmHelper, error))
                    }

                    override fun onResponse(
                        call: Call<BBWatchListRemoveResponse>,
                        response: Response<BBWatchListRemoveResponse>
                    ) {
                        // Retrofit leaves body() null for a non-2xx status or an empty body.
                        // Either case resumes as Success(null) rather than as an error case.
                        val resp = response.body()
                        continuation.resume(
                            ResultWrapper.Success(
                                resp?.toGetWatchListData()
                            )
                        )
                    }


                })
        }
}
