/*
 * Fetches onboarding CMS content from a JSON path chosen from the country and the stored Context,
 * then converts it to the domain model. It exposes the async Retrofit call as a suspend function
 * through suspendCoroutine.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.OnboardingCmsApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toOnboardingDomain
import com.dorridex.infinity.data.model.OnboardingCMS
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OnboardingRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context
) : OnboardingCmsApi {
    override suspend fun getOnboardingCMS(): ResultWrapper<OnboardingDomain> = suspendCoroutine { continuation ->
        UobService.create2(client)
            .getOnboarding(CountryUtils.getCmsJsonPath(context))
            .enqueue(object: Callback<OnboardingCMS> {
                // No response reached the client, so handleApiFailure builds the error result
                // using the push service.
                override fun onFailure(call: Call<OnboardingCMS>, t: Throwable) {
                    continuation.resume(handleApiFailure(fcmHelper, t))
                }

                override fun onResponse(
                    call: Call<OnboardingCMS>,
                    response: Response<OnboardingCMS>
                ) {
                    // A missing or unsuccessful body maps to Success(null) rather than an error,
                    // because the safe call skips toOnboardingDomain.
                    continuation.resume(ResultWrapper.Success(response.body()?.toOnboardingDomain()))
                }
            })
    }
}
