/*
 * Fetches the web configuration from the path given by CountryUtils.getCmsJsonPath(context) and
 * suspends until the callback fires. Network failures go through handleApiFailure. Any response
 * resumes as Success holding the converted config, or null when the body or a nested field is
 * missing.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.WebConfigApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toWebConfig
import com.dorridex.infinity.data.model.WebConfigResponse
import com.dorridex.infinity.domain.model.ConfigWeb
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebConfigRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context,
) : WebConfigApi {

    /**
     * The continuation is resumed exactly once, from whichever callback Retrofit invokes.
     */
    override suspend fun getWebConfig(): ResultWrapper<ConfigWeb> =
        suspendCoroutine { continuation ->

            UobService.create2(client)
                .getWebConfig(CountryUtils.getCmsJsonPath(context))
                .enqueue(object : Callback<WebConfigResponse> {
                    override fun onFailure(call: Call<WebConfigResponse>, error: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, error))
                    }

                    override fun onResponse(
                        call: Call<WebConfigResponse>,
                        response: Response<WebConfigResponse>
                    ) {
                        // The safe calls through Root and config mean a missing body, or a null at
                        // either level, resolves to Success(null) instead of throwing.
                        val resp = response.body()
                        continuation.resume(
                            ResultWrapper.Success(
                                resp?.Root?.config?.toWebConfig()
                            )
                        )
                    }


                })
        }

}
