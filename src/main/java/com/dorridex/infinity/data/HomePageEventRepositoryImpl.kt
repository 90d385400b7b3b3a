/*
 * Loads the home page events document from the CMS JSON path and maps the whole body to
 * HomePageEventData, returning it from a suspend call. An enqueued Retrofit callback resumes the
 * coroutine with either a failure result or a success.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.EventsTitleApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetHomeEventData
import com.dorridex.infinity.domain.model.HomePageEventData
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePageEventRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context
) :
    EventsTitleApi {

    override suspend fun getEventsTitle(): ResultWrapper<HomePageEventData> {
        return suspendCoroutine { continuation ->
            UobService.create2(client).getPageEvents(CountryUtils.getCmsJsonPath(context))
                .enqueue(object : Callback<HomePageEventResponse> {
                override fun onFailure(
                    call: Call<HomePageEventResponse>,
                    t: Throwable
                ) {
                    // Transport and parse errors go to handleApiFailure, together with the push
                    // helper, to build the result.
                    val result = handleApiFailure<HomePageEventData>(fcmHelper, t)
                    continuation.resume(result)
                }

                override fun onResponse(
                    call: Call<HomePageEventResponse>,
                    response: Response<HomePageEventResponse>
                ) {
                    // The whole body is mapped here rather than a nested field. A null body, as on
                    // a non-2xx reply, gives Success(null).
                    val result =
                        ResultWrapper.Success(
                            response.body()?.let { it.toGetHomeEventData() }
                        )
                    continuation.resume(result)
                }
            })
        }
    }

}
