/*
 * Declares the app's backend HTTP calls as a Retrofit interface: CMS JSON files read under a
 * caller-given folder, content-service POSTs for events, tips, marketing cards and FX watchlists,
 * and security routes for login, OTP, token checks, audit and logout. The security routes take a
 * path suffix chosen on each call from AppConfig.isPaused. Several of them have a plain-header
 * variant and an E2E variant that share one route but differ in request and response models. The
 * companion factory ties the interface to a shared OkHttpClient and has Gson parse the responses.
 */
package com.dorridex.infinity.services.api

import com.dorridex.infinity.data.HomePageEventResponse
import com.dorridex.infinity.data.model.BBBizTipsRequest
import com.dorridex.infinity.data.model.BBBizTipsResponse
import com.dorridex.infinity.data.model.BBBusinessTipTitleResponse
import com.dorridex.infinity.data.model.BBFWatchlistRemoveRequest
import com.dorridex.infinity.data.model.BBFXRatesRequest
import com.dorridex.infinity.data.model.BBFXRatesWatchListResponse
import com.dorridex.infinity.data.model.BBWatchListRemoveResponse
import com.dorridex.infinity.data.model.BlackoutFeaturesCollection
import com.dorridex.infinity.data.model.Content
import com.dorridex.infinity.data.model.ContinueAuditQueryE2E
import com.dorridex.infinity.data.model.DigitalSolutionListResponse
import com.dorridex.infinity.data.model.EventsListResponse
import com.dorridex.infinity.data.model.FxRatesCMSResponse
import com.dorridex.infinity.data.model.HomeEventRequest
import com.dorridex.infinity.data.model.HomePageCMSResponse
import com.dorridex.infinity.data.model.HomePageDigitalSolutionTitleResponse
import com.dorridex.infinity.data.model.JwtTokenRequest
import com.dorridex.infinity.data.model.JwtTokenResponse
import com.dorridex.infinity.data.model.LogoutE2ERequest
import com.dorridex.infinity.data.model.Maintenance
import com.dorridex.infinity.data.model.MarketingCardsNotifyRequest
import com.dorridex.infinity.data.model.MarketingCardsRequest
import com.dorridex.infinity.data.model.MarketingCardsResponse
import com.dorridex.infinity.data.model.OnboardingCMS
import com.dorridex.infinity.data.model.PrivacyPolicy
import com.dorridex.infinity.data.model.SoftTokenE2ERequest
import com.dorridex.infinity.data.model.UobE2ERequest
import com.dorridex.infinity.data.model.UobE2EResponse
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.data.model.VersionResponse
import com.dorridex.infinity.data.model.WebConfigResponse
import com.dorridex.infinity.domain.model.ValidateMerchantResponse
import com.dorridex.infinity.utils.AppConfig

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Retrofit generates the implementation at runtime from these annotations. Methods returning Call
 * are deferred and single-use, while suspend methods send the request when invoked and return the
 * converted result.
 */
interface UobService {

    /**
     * The whole relative path comes from the caller unencoded, so its slashes separate segments;
     * without a leading slash it resolves under the base URL's path.
     */
    @GET("{maintenancePath}")
    suspend fun getMaintenance(@Path(value = "maintenancePath", encoded = true) maintenancePath: String): Maintenance?

    @GET("{CMSPath}/home-cms.json")
    fun getHomePageCms(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<HomePageCMSResponse>

    /**
     * As in the other CMS reads, the file name is fixed and only the folder varies; for example,
     * cmsPath "cms/sg" gives cms/sg/onboarding.json relative to the base URL.
     */
    @GET("{CMSPath}/onboarding.json")
    fun getOnboarding(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<OnboardingCMS>

    @GET("{CMSPath}/web-config.json")
    fun getWebConfig(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<WebConfigResponse>

    /**
     * Each path value is URL-encoded as a single segment. For example, "SG", "en" and "3" give
     * /assets/content/SG/en/privacyPolicy_version3.json, resolved from the host root.
     */
    @GET("/assets/content/{countryCode}/{language}/privacyPolicy_version{versionNo}.json")
    suspend fun getPrivacyPolicy(
        @Path("countryCode") countryCode: String?,
        @Path("language") language: String?,
        @Path("versionNo") versionNo: String?,
    ): PrivacyPolicy?

    @GET("{CMSPath}/login-screen-mobile.json")
    suspend fun getLoginScreenCms(@Path(value = "CMSPath", encoded = true) cmsPath: String): Content?

    @GET("{CMSPath}/events.json")
    fun getPageEvents(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<HomePageEventResponse>

    /**
     * Reads the same digital-solution.json that PWebService maps to
     * DigitalSolutionPWebEventResponse, but here it is parsed into a different model.
     */
    @GET("{CMSPath}/digital-solution.json")
    fun getDigitalSolutionTitles(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<HomePageDigitalSolutionTitleResponse>

    @GET("{CMSPath}/articles.json")
    fun getBusinessTipTitles(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<BBBusinessTipTitleResponse>

    /**
     * The request model is serialized by Gson as the JSON body; getDigitalSolutions below posts
     * the same HomeEventRequest type to a sibling route.
     */
    @POST("ccs-banking/services/cms/events")
    fun getEventsList(
        @Body request: HomeEventRequest,
    ): Call<EventsListResponse>

    @POST("ccs-banking/services/cms/solutions")
    fun getDigitalSolutions(
        @Body request: HomeEventRequest,
    ): Call<DigitalSolutionListResponse>

    @POST("ccs-banking/services/cms/biztips")
    fun getBizTips(
        @Body request: BBBizTipsRequest,
    ): Call<BBBizTipsResponse>

    @POST("ccs-banking/services/ntn/wsm/token")
    suspend fun getJwtToken(
        @Body request: JwtTokenRequest,
    ): JwtTokenResponse?

    @POST("gebng{path}/public/api/common/v1/event-logger")
    fun sendEventLogger(
        @Body header: UobRequestHeader,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    /**
     * The default path argument is evaluated on every call, not when the service is built. With
     * AppConfig.isPaused true the route is gebng-lc/secured/api/security/v1/logout, otherwise
     * gebng/secured/api/security/v1/logout. The access value goes out verbatim as the
     * Authorization header.
     */
    @POST("gebng{path}/secured/api/security/v1/logout")
    suspend fun logout(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): UobResponseHeader?

    @POST("gebng{path}/secured/api/security/v1/logout")
    fun logoutWithE2E(
        @Body request: LogoutE2ERequest,
        @Header("Authorization") access: String,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobE2EResponse>

    /**
     * access is nullable here, and Retrofit omits a header whose value is null, so a call without
     * a token carries no Authorization header.
     */
    @POST("gebng{path}/secured/api/token/v1/validate-self-linkage")
    fun validateSelfLinkage(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String?,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    @GET
    suspend fun downloadPdfFromLink(
        @Url url: String
    ): Response<ResponseBody>?

    @POST("gebng{path}/secured/api/security/v{version}/otp")
    fun validateOtp(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String,
        @Path(value = "version") version: Int,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    /**
     * The leading slash makes this route resolve from the host root and drop any path in the base
     * URL, unlike slash-less routes such as getSecurityPhraseInformation below.
     */
    @POST("/gebng{path}/public/api/security/v1/login")
    fun login(
        @Body header: UobRequestHeader,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    @POST("gebng{path}/public/api/security/v1/login-phrase-information")
    fun getSecurityPhraseInformation(
        @Body header: UobRequestHeader,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    /**
     * The file name is inserted unencoded under static/js/, and the script text is returned as a
     * raw body rather than parsed.
     */
    @GET("static/js/{jsFileName}")
    suspend fun getJsFile(
        @Path(value = "jsFileName", encoded = true) jsFileName: String
    ): Response<ResponseBody>?

    @POST("/gebng{path}/public/api/security/v1/login")
    fun loginWithE2E(
        @Body request: UobE2ERequest,
        @Header("Authorization") basicAuthorization: String,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobE2EResponse>

    @POST("gebng{path}/public/api/security/v1/prelogin-encryption-parameter")
    fun getPreloginEncryptionParams(
        @Body header: UobRequestHeader,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    @GET("{CMSPath}/fxrates-cms.json")
    fun getFxRatesCms(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<FxRatesCMSResponse>

    /**
     * There is no leading slash, so this appends to the base URL's path; for example, "SG" and
     * "MY" give assets/content/SG/MY/blackout_features.json.
     */
    @GET("assets/content/{countryCode}/{supportedCountry}/blackout_features.json")
    suspend fun getBlackoutFeatures(
        @Path("countryCode") countryCode: String,
        @Path("supportedCountry") supportedCountry: String,
    ): BlackoutFeaturesCollection?

    @POST("gebng{path}/secured/api/token/v1/token-user")
    suspend fun validateToken(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): UobResponseHeader?

    @POST("ccs-banking/services/ntn/get/active/market/cards")
    fun getActiveMarketCards(
        @Body request: MarketingCardsRequest,
    ): Call<MarketingCardsResponse>

    /**
     * Shares its route with getHardTokenTypeWithE2E. This variant sends the plain request header
     * with access as Authorization, while the E2E one sends a SoftTokenE2ERequest and expects a
     * UobE2EResponse.
     */
    @POST("/gebng{path}/secured/api/security/v1/get-hard-token-type")
    fun getHardTokenType(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    @POST("/gebng{path}/secured/api/security/v1/get-hard-token-type")
    fun getHardTokenTypeWithE2E(
        @Body request: SoftTokenE2ERequest,
        @Header("Authorization") basicAuthorization: String,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobE2EResponse>

    /**
     * A public route with no Authorization parameter, like getPreloginEncryptionParams, but it
     * posts to the encryption-parameter endpoint instead.
     */
    @POST("gebng{path}/public/api/security/v1/encryption-parameter")
    fun getOtpEParams(
        @Body header: UobRequestHeader,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    /**
     * This route has no {path} placeholder, so it always posts under gebng/ whatever
     * AppConfig.isPaused holds. merchantType is URL-encoded; for example, "QR" ends the route in
     * /Redirect/QR.
     */
    @POST("gebng/public/api/partner/rpp/v2/validate/RPP/MY/Redirect/{merchantType}")
    fun validateMerchant(@Body header: UobRequestHeader, @Path("merchantType") merchantType: String?): Call<ValidateMerchantResponse>

    /**
     * As with validateSelfLinkage, a null access sends no Authorization header.
     */
    @POST("gebng{path}/secured/api/token/v1/validate-linkage-info")
    fun validateLinkageInfo(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String?,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): Call<UobResponseHeader>

    /**
     * Resolved from the host root, independent of any path in the base URL.
     */
    @GET("/version.json")
    suspend fun getWebVersion(): VersionResponse?

    @POST("gebng{path}/secured/api/audit/v1/save")
    suspend fun continueAuditQuery(
        @Body header: UobRequestHeader,
        @Header("Authorization") access: String?,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): UobResponseHeader?

    @POST("gebng{path}/secured/api/audit/v1/save")
    suspend fun continueAuditQueryE2E(
        @Body request: ContinueAuditQueryE2E,
        @Header("Authorization") access: String?,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): UobResponseHeader?

    @POST("ccs-banking/services/ntn/click/notify")
    fun notifyMarketingCardClick(
        @Body request: MarketingCardsNotifyRequest,
    ): Call<Any>

    /**
     * Reads the FX watchlist; the removal call below posts to the /remove sub-route with its own
     * request and response models.
     */
    @POST("ccs-banking/services/fx/watchlist")
    fun getFxWatchlist(
        @Body request: BBFXRatesRequest,
    ): Call<BBFXRatesWatchListResponse>

    @POST("ccs-banking/services/fx/watchlist/remove")
    fun removeFxWatchlist(
        @Body request: BBFWatchlistRemoveRequest,
    ): Call<BBWatchListRemoveResponse>

    /**
     * Root-relative like login, with the same isPaused suffix; the result arrives as the generic
     * UobResponseHeader.
     */
    @POST("/gebng{path}/public/api/cms/toast/load")
    suspend fun getStickyToast(
        @Body header: UobRequestHeader,
        @Path(value = "path") path: String = if (AppConfig.isPaused) "-lc" else ""
    ): UobResponseHeader?


    companion object Factory {
        // Builds a new Retrofit instance and proxy on every call. Relative routes resolve against
        // envURL, and Retrofit rejects a base URL whose path does not end in "/".
        fun create2(
            client: OkHttpClient,
            envURL: String = AppConfig.baseUrl
        ): UobService {
            // GsonConverterFactory.create() uses a default Gson, so JSON fields map to model
            // properties by name unless the models annotate otherwise.
            val builder = Retrofit.Builder().baseUrl(envURL)
                .addConverterFactory(GsonConverterFactory.create())

            // Setting the client before build() makes requests go through the shared OkHttpClient
            // with its settings and connection pool; without this, Retrofit would create its own
            // client.
            builder.client(client)

            // Retrofit parses each method's annotations lazily on its first call, so a malformed
            // route fails then rather than here.
            return builder.build().create(UobService::class.java)
        }
    }

}
