/*
 * Wraps three backend calls as suspend functions that return ResultWrapper: a JWT fetch, a
 * marketing-card listing and a card-click notification. Each call builds a fresh service from the
 * shared OkHttpClient and puts the selected country in the request header. The card calls also
 * send the pre-login language, read through the stored Context. The JWT call waits for a direct
 * suspending result and maps its status code, while the card calls bridge Retrofit's enqueue
 * callbacks with suspendCoroutine and pass transport failures to handleApiFailure with the push
 * service.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.MarketingCardsRepository
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.model.BBRequesterContextMarketingCards
import com.dorridex.infinity.data.model.Device
import com.dorridex.infinity.data.model.JwtRequest
import com.dorridex.infinity.data.model.JwtRequestBody
import com.dorridex.infinity.data.model.JwtRequestContext
import com.dorridex.infinity.data.model.JwtRequestInfo
import com.dorridex.infinity.data.model.JwtTokenData
import com.dorridex.infinity.data.model.JwtTokenRequest
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.data.model.MarketingCardsNotifyRequest
import com.dorridex.infinity.data.model.MarketingCardsNotifyRequestBody
import com.dorridex.infinity.data.model.MarketingCardsRequest
import com.dorridex.infinity.data.model.MarketingCardsRequestBody
import com.dorridex.infinity.data.model.MarketingCardsRequestHeader
import com.dorridex.infinity.data.model.MarketingCardsResponse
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

class MarketingCardsRepositoryImpl(
    private val client: OkHttpClient,
    private val fcmHelper: PushService,
    private val context: Context
) : MarketingCardsRepository {
    /**
     * Succeeds only when the header status is exactly COM-SUC-200; a missing jwt then becomes an
     * empty string rather than an error.
     */
    override suspend fun getJwtToken(request: JwtRequestInfo): ResultWrapper<JwtTokenData> =
        try {
            val response = UobService.create2(client)
                .getJwtToken(
                    JwtTokenRequest(
                        serviceRequestBody = JwtRequest(
                            tokenParams = request
                        ),
                        serviceRequestHeader = JwtRequestBody(
                            requesterContext = JwtRequestContext(
                                countryCode = CountryUtils.getSelectedCountry()
                            )
                        )
                    )
                )
            try {
                // A null response or missing header collapses to an empty status, which falls into
                // the error branch, so GenericError can carry an empty code.
                when (val statusCode = response?.serviceResponseHeader?.responseContext?.statusCode ?: "") {
                    "COM-SUC-200" -> {
                        ResultWrapper.Success(JwtTokenData(
                            jwt = response?.serviceResponseBody?.jwt ?: ""
                        ))
                    }
                    else -> {
                        // The status code becomes the exception message and the description its
                        // cause: for status E1 with description Bad, the wrapper holds
                        // Exception(E1) caused by Throwable(Bad) plus the message Bad.
                        ResultWrapper.GenericError(Exception(statusCode, Throwable(
                            response?.serviceResponseHeader?.responseContext?.statusDescription ?: "")),
                            response?.serviceResponseHeader?.responseContext?.statusDescription ?: "")
                    }
                }
            } catch (e: Exception) {
                ResultWrapper.NetworkError
            }
        } catch (e: Exception) {
            // Any exception thrown while making the call is reported as NetworkError and is not
            // rethrown to the caller.
            ResultWrapper.NetworkError
        }

    /**
     * Bridges the async Retrofit call into a suspend function; the coroutine resumes from
     * whichever callback Retrofit invokes.
     */
    override suspend fun getMarketingCards(deviceId: String): ResultWrapper<List<MarketingCard>> =
        suspendCoroutine { continuation ->
            val facadeService = UobService.create2(client)
            facadeService.getActiveMarketCards(MarketingCardsRequest(
                serviceRequestBody = MarketingCardsRequestBody(device = Device(deviceId)),
                serviceRequestHeader = MarketingCardsRequestHeader(
                    requesterContext = BBRequesterContextMarketingCards(
                        countryCode = CountryUtils.getSelectedCountry(),
                        languageCode = LanguageManager.getPreLoginLanguage(context)
                    )
                )
            ))
                .enqueue(object : Callback<MarketingCardsResponse> {
                    override fun onFailure(call: Call<MarketingCardsResponse>, t: Throwable) {
                        // When no HTTP response arrived, handleApiFailure maps the throwable to
                        // the result, using the push service.
                        continuation.resume(handleApiFailure(fcmHelper, t))
                    }

                    override fun onResponse(
                        call: Call<MarketingCardsResponse>,
                        response: Response<MarketingCardsResponse>
                    ) {
                        // Any HTTP response counts as success: for a non-2xx status body() is
                        // null, so the result is Success(null). Cards with campaignType
                        // SMEAPP-REWARDS are dropped, so three cards with one such card yield a
                        // list of two.
                        val data = response.body()?.serviceResponseBody?.marketingCards?.filter { it.campaignType != "SMEAPP-REWARDS" }
                        continuation.resume(
                            ResultWrapper.Success(data)
                        )
                    }
                })
        }

    /**
     * Reports a click keyed by cpmCode, device and click source; only the call's outcome matters,
     * not its body.
     */
    override suspend fun notifyCardClick(cpmCode: String, deviceId: String, clickSource: String): ResultWrapper<Any?> =
        suspendCoroutine { continuation ->
            val facadeService = UobService.create2(client)
            facadeService.notifyMarketingCardClick(MarketingCardsNotifyRequest(
                serviceRequestBody = MarketingCardsNotifyRequestBody(
                    cpmCode = cpmCode,
                    device = Device(deviceId),
                    clickSource = clickSource
                ),
                serviceRequestHeader = MarketingCardsRequestHeader(
                    requesterContext = BBRequesterContextMarketingCards(
                        countryCode = CountryUtils.getSelectedCountry(),
                        languageCode = LanguageManager.getPreLoginLanguage(context)
                    )
                )
            ))
                .enqueue(object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, t))
                    }

                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        // Whatever the HTTP status or body, a received response resumes with
                        // Success holding a placeholder object.
                        continuation.resume(ResultWrapper.Success(Any()))
                    }
                })
        }
}
