/*
 * Loads the home page CMS document from the path given by CountryUtils.getCmsJsonPath(context) and
 * maps it to HomePageDomainCMS through a suspend call. The Retrofit callback resumes the coroutine
 * once, with handleApiFailure's result on a thrown error and with a success otherwise.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.HomePageCmsApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetHomeCmsData
import com.dorridex.infinity.data.model.HomePageCMSResponse
import com.dorridex.infinity.domain.model.HomePageDomainCMS
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePageRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context
) : HomePageCmsApi {

    override suspend fun getHomePageCMSData(): ResultWrapper<HomePageDomainCMS> {
        return suspendCoroutine { continuation ->
            UobService.create2(client).getHomePageCms(CountryUtils.getCmsJsonPath(context)).enqueue(object : Callback<HomePageCMSResponse> {
                override fun onFailure(
                    call: Call<HomePageCMSResponse>,
                    t: Throwable
                ) {
                    val result = handleApiFailure<HomePageDomainCMS>(fcmHelper, t)
                    continuation.resume(result)
                }

                override fun onResponse(
                    call: Call<HomePageCMSResponse>,
                    response: Response<HomePageCMSResponse>
                ) {
                    // The body is null for non-2xx replies, so in that case mapping is skipped and
                    // result stays null.
                    val result = response.body()?.toGetHomeCmsData()

                    // A null result is still wrapped as Success, so callers see a success with no
                    // data rather than a failure.
                    val resultWrapper = ResultWrapper.Success(result)
                    continuation.resume(resultWrapper)
                }

            })


        }
    }
}
