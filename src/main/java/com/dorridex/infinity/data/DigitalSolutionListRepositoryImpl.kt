/*
 * Fetches the digital solutions list as a suspend call over Retrofit's callback API. A
 * HomeEventRequest is built from a fixed body value and a header holding the selected country and
 * the pre-login language for the context. It is then enqueued, and the coroutine resumes once,
 * with the mapped digitalApps list or with handleApiFailure's result.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.DigitalSolutionListApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetDigitalAppsListData
import com.dorridex.infinity.data.model.BBRequesterContextEventList
import com.dorridex.infinity.data.model.BBServiceRequestBodyEvent
import com.dorridex.infinity.data.model.BBServiceRequestHeaderEvent
import com.dorridex.infinity.data.model.DigitalSolutionListResponse
import com.dorridex.infinity.data.model.HomeEventRequest
import com.dorridex.infinity.domain.model.DigitalSolutionListItem
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DigitalSolutionListRepositoryImpl(
    private val client: OkHttpClient,
    val fcmHelper: PushService,
    private val context: Context
) : DigitalSolutionListApi {

    override suspend fun getDigitalSolutionListTitle(): ResultWrapper<List<DigitalSolutionListItem>> {

        // The request is assembled inside the block, so country and language are read fresh on
        // each call; the wait is not cancellable.
        return suspendCoroutine { continuation ->
            val params = HomeEventRequest(
                BBServiceRequestBodyEvent("2"),
                BBServiceRequestHeaderEvent(
                    BBRequesterContextEventList(
                        CountryUtils.getSelectedCountry(),
                        LanguageManager.getPreLoginLanguage(context)
                    )
                )
            )
            val service: UobService = UobService.create2(client)
            service.getDigitalSolutions(params).enqueue(object :
                Callback<DigitalSolutionListResponse> {
                override fun onFailure(call: Call<DigitalSolutionListResponse>, t: Throwable) {
                    continuation.resume(handleApiFailure(fcmHelper, t))
                }

                override fun onResponse(
                    call: Call<DigitalSolutionListResponse>,
                    response: Response<DigitalSolutionListResponse>
                ) {
                    // Error statuses also arrive here, and any null step in body,
                    // serviceResponseBody or digitalApps yields Success(null) rather than a
                    // failure.
                    continuation.resume(ResultWrapper.Success(response.body()?.serviceResponseBody?.digitalApps?.toGetDigitalAppsListData()))
                }

            })
        }
    }

}
