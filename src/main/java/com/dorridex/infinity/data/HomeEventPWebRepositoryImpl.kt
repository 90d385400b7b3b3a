/*
 * Fetches web event information for the home page from the path CountryUtils.getCmsJsonPath builds
 * from the context, returning it from a suspend function through a single continuation resume.
 * Unlike the other repositories, a reply that maps to nothing is reported as NetworkError rather
 * than Success.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetHomeEventPWebListData
import com.dorridex.infinity.domain.model.PWebInformation
import com.dorridex.infinity.repository.EventsPwebApi
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.PWebService
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HomeEventPWebRepositoryImpl constructor(
    private val client: OkHttpClient,
    val fcmHelper: PushService,
    private val context: Context
) :
    EventsPwebApi {
    override suspend fun getEventsPwebTitle(): ResultWrapper<PWebInformation> =
        suspendCoroutine { continuation ->
            PWebService.create3(client).getPWebEvents(
                CountryUtils.getCmsJsonPath(context)
            ).enqueue(object : Callback<HomePagePWebEventResponse> {
                override fun onFailure(call: Call<HomePagePWebEventResponse>, t: Throwable) {
                    continuation.resume(handleApiFailure(fcmHelper, t))
                }

                override fun onResponse(
                    call: Call<HomePagePWebEventResponse>,
                    response: Response<HomePagePWebEventResponse>
                ) {
                    // Only the first Root entry is mapped, so a Root of three entries uses root[0]
                    // alone. A null or empty Root, a null first entry or null information all
                    // leave data null.
                    val root = response.body()?.Root
                    val data =
                        if (root != null) if (root.size > 0) root[0]?.information?.toGetHomeEventPWebListData()
                        else null
                        else null
                    // So a caller that receives Success can rely on the value being non-null.
                    continuation.resume(
                        if (data != null) ResultWrapper.Success(data) else ResultWrapper.NetworkError
                    )

                }

            })
        }
}
