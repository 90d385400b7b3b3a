/*
 * Implements the login-side API calls: it builds request envelopes, sends them through a
 * UobService taken from UobService.create2 on each call, and maps each reply into a ResultWrapper
 * or a domain object. Callback-based methods suspend on a Retrofit enqueue through
 * suspendCoroutine. All of them except validateMerchant and clearSession run the call only inside
 * context.runIfVosEnabled, and non-2xx replies and transport errors go to handleApiFailure.
 * Replies to the E2E calls arrive encrypted and are decrypted by encryptionUtility before Gson
 * parses them. Maintenance, privacy-policy and blackout data go through time-based single-item
 * caches. The maintenance result also fills secureNotification for getNotificationDetails, and
 * getBlackoutFeatures writes several global switches besides returning its list.
 */
package com.dorridex.infinity.remote.api

import android.content.Context
import com.google.gson.Gson
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.SingleItemTimeBasedCache
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toBackgroundThemes
import com.dorridex.infinity.data.mapper.toForcedUpgradeMessage
import com.dorridex.infinity.data.mapper.toMaintenanceMessage
import com.dorridex.infinity.data.mapper.toTokenResponse
import com.dorridex.infinity.data.mapper.validateOtp
import com.dorridex.infinity.data.model.AdditionalInformation
import com.dorridex.infinity.data.model.BiometricInfo
import com.dorridex.infinity.data.model.BlackoutFeature
import com.dorridex.infinity.data.model.BlackoutFeatureName
import com.dorridex.infinity.data.model.BlackoutFeaturesCollection
import com.dorridex.infinity.data.model.BlackoutPlatform
import com.dorridex.infinity.data.model.CustomerInformation
import com.dorridex.infinity.data.model.DeviceInfo
import com.dorridex.infinity.data.model.EncryptionInformation
import com.dorridex.infinity.data.model.EncryptionParameterRequest
import com.dorridex.infinity.data.model.ExceptionDetails
import com.dorridex.infinity.data.model.HeroBanner
import com.dorridex.infinity.data.model.LoginRequest
import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.LogoutE2ERequest
import com.dorridex.infinity.data.model.LogoutRequest
import com.dorridex.infinity.data.model.Maintenance
import com.dorridex.infinity.data.model.MerchantRedirect
import com.dorridex.infinity.data.model.Notification
import com.dorridex.infinity.data.model.OtpRequest
import com.dorridex.infinity.data.model.PrivacyPolicy
import com.dorridex.infinity.data.model.PrivacyPolicyInformation
import com.dorridex.infinity.data.model.Profile
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.RequestorInformation
import com.dorridex.infinity.data.model.ServiceContext
import com.dorridex.infinity.data.model.ServiceRequestBody
import com.dorridex.infinity.data.model.ServiceRequestHeader
import com.dorridex.infinity.data.model.ServiceResponseHeader
import com.dorridex.infinity.data.model.SoftTokenDetails
import com.dorridex.infinity.data.model.SoftTokenE2ERequest
import com.dorridex.infinity.data.model.UobE2ERequest
import com.dorridex.infinity.data.model.UobE2EResponse
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.data.model.toBackgroundThemes
import com.dorridex.infinity.domain.model.BackgroundTheme
import com.dorridex.infinity.domain.model.Country
import com.dorridex.infinity.domain.model.DeviceFingerPrint
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.domain.model.HardTokenTypeResponseDataE2EData
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import com.dorridex.infinity.domain.model.MaintenanceResponse
import com.dorridex.infinity.domain.model.NotificationDetails
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.domain.model.StickyToastMessage
import com.dorridex.infinity.domain.model.TokenResponse
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.domain.model.ValidateMerchantResponse
import com.dorridex.infinity.domain.model.ValidateMerchantResponseBody
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.domain.model.login.LoginResponseE2EData
import com.dorridex.infinity.plugins.linkage.SoftTokenSuppressState
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.security.headers.LogFileEncoder
import com.dorridex.infinity.helpers.runIfVosEnabled
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.AppSettings
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.DynamicJsConfig
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.services.http.ServiceException
import com.dorridex.infinity.utils.VosHelper
import com.dorridex.infinity.utils.formatDisplayDate
import com.dorridex.infinity.utils.parseVersionWeight

import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.await

import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.dorridex.infinity.data.mapper.toEncryptionParams
import com.dorridex.infinity.data.mapper.toEncryptionOtpParams
import com.dorridex.infinity.data.mapper.toHardTokenTypeResponse
import com.dorridex.infinity.data.mapper.toLoginPhraseInformationResponse
import com.dorridex.infinity.data.mapper.toLoginResponse
import com.dorridex.infinity.data.mapper.toValidateSelfLinkageResponse
import com.dorridex.infinity.utils.getMaintenanceJsonUrl
import com.dorridex.infinity.data.mapper.toStickyToastMessage
import com.dorridex.infinity.data.model.Toast
import com.dorridex.infinity.navigation.ApiCallTracker
import com.dorridex.infinity.utils.CountryUtils
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class ServiceRepositoryImpl(
    private val vosWrapperProvider: VosHelper,
    private val client: OkHttpClient,
    private val context: Context,
    private val encryptionUtility: Crypto,
    private val fcmHelper: PushService,
    private val environmentConfigProvider: EnvironmentConfigRepository,
    private val sharePreferences: SharedPrefsStore
) : LoginApi {

    /**
     * Written by toMaintenanceResponse on every maintenance load, cached or fresh, and read only
     * by getNotificationDetails. It stays null until getMaintenanceStatus or getMaintenanceDetails
     * has succeeded. A later load whose data has no secure notification sets it back to null.
     */
    private var secureNotification: Notification? = null
    /**
     * The last sticky toast fetched. getStickyToast returns it without a network call while
     * lastStickyKey still equals the requested key. It can be null after a failed fetch, and then
     * the next call with the same key fetches again.
     */
    private var stickyToastMessage: StickyToastMessage? = null
    /**
     * The key of the last sticky toast request. StickyToastFetch sets it before the network call,
     * so it changes even when that call fails.
     */
    private var lastStickyKey: String? = null

    /**
     * getMaintenanceStatus, getMaintenanceDetails and getCountries share this cache. While an
     * entry is held, the value fetched by any one of them is served to the others, whichever URL
     * it came from.
     */
    private val maintenanceCache = SingleItemTimeBasedCache<Maintenance>(1000L)
    /**
     * Holds one PrivacyPolicy whatever country or app id it was fetched with. getRegisteredDevices
     * returns the cached entry even when called with different arguments.
     */
    private val privacyPolicyCache = SingleItemTimeBasedCache<PrivacyPolicy>(1000L)
    /**
     * Holds the raw blackout collection. getBlackoutFeatures recomputes its feature list and
     * re-applies its global switches from it on every call, whether the data came from the cache
     * or not.
     */
    private val blackoutFeaturesCache = SingleItemTimeBasedCache<BlackoutFeaturesCollection>(1000L)

    // Compares the current app version with the minimum version the feature applies from.
    private fun isAppVersionEligible(feature: BlackoutFeature?): Boolean {
        // The running version is the literal "5.3.0". Both sides pass through parseVersionWeight
        // with "." as separator. A null feature or a null fromAppVersion is compared as 0.
        val currentVersion = "5.3.0".parseVersionWeight(".")
        val fromVersion = feature?.fromAppVersion?.let { it.parseVersionWeight(".") }
        return currentVersion >= (fromVersion ?: 0)
    }

    private fun decryptLoginData(
        body: UobE2EResponse?,
        deviceId: String?
    ): LoginResponseData {
        // encryptionUtility turns encryptedData into a JSON string, which Gson parses as
        // LoginResponseE2EData. Only the response header and the nested loginResponse are kept,
        // plus the deviceId that loginE2E reads from the HTTP response headers.
        val decryptedE2EData =
            encryptionUtility.decryptResponse(body?.encryptedData)
        LogHelper.logMessage("decryptE2EData")
        val data = Gson().fromJson(
            decryptedE2EData,
            LoginResponseE2EData::class.java
        )
        return LoginResponseData(
            data.serviceResponseHeader,
            data.serviceResponseBody?.loginResponse,
            deviceId
        )
    }

    private fun decryptLogoutData(body: UobE2EResponse?): OtpResponse {
        // A logout reply can arrive without an encrypted payload. Then no decryption is attempted,
        // and the reply's plain statusCode ("" when the body is null) is returned with "" as the
        // second value.
        if (body?.encryptedData.isNullOrEmpty()) {
            return OtpResponse(body?.statusCode.orEmpty(), "")
        }
        val decryptedE2EData =
            encryptionUtility.decryptResponse(body?.encryptedData)
        val responseData: OtpResponse = Gson().fromJson(
            decryptedE2EData,
            OtpResponse::class.java
        )
        return responseData
    }

    private fun decryptHardTokenData(body: UobE2EResponse?): HardTokenTypeResponseData {
        // Decrypts and parses the same way as decryptLoginData, but keeps only the profile and
        // getHardTokenType parts of the response body. Either is null when the body lacks it.
        val decryptedE2EData =
            encryptionUtility.decryptResponse(body?.encryptedData)
        val data = Gson().fromJson(
            decryptedE2EData,
            HardTokenTypeResponseDataE2EData::class.java
        )
        return HardTokenTypeResponseData(
            data.serviceResponseBody?.profile,
            data.serviceResponseBody?.getHardTokenType
        )
    }

    /**
     * Shared by performLogin and loginWithCredentials, which differ only in how they build the
     * header. toLoginResponse maps the plain login reply together with the deviceId response
     * header, and a 2xx reply without a body gives Success(null). A non-2xx status or a transport
     * error goes through handleApiFailure, and the second runIfVosEnabled lambda resumes with
     * VkeyError.
     */
    private suspend fun sendLoginRequest(header: UobRequestHeader): ResultWrapper<LoginResponseData> =
        suspendCoroutine { continuation ->
            context.runIfVosEnabled(vosWrapperProvider, {
                UobService.create2(client).login(header)
                    .enqueue(object : Callback<UobResponseHeader> {
                        override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                            continuation.resume(
                                if (response.isSuccessful) {
                                    ResultWrapper.Success(
                                        response.body()?.toLoginResponse(response.headers()["deviceId"])
                                    )
                                } else {
                                    // handleApiFailure receives fcmHelper along with the error,
                                    // and whatever it returns becomes the caller's result. Every
                                    // non-2xx status and transport failure in this class goes
                                    // through this same mapping.
                                    handleApiFailure(fcmHelper, HttpException(response))
                                }
                            )
                        }

                        override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                            // The throwable is wrapped in an Exception, so handleApiFailure
                            // receives the same type as in the methods that catch exceptions.
                            continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                        }
                    })
            }, { continuation.resume(ResultWrapper.VkeyError) })
        }

    // Returns the cached value, or fetches a fresh one and caches it.
    private suspend fun <T> getCachedOrFetch(
        cache: SingleItemTimeBasedCache<T>,
        fetch: suspend () -> T
    ): T {
        // A cached null counts as a miss, so a fetch that keeps returning null is repeated on
        // every call. If fetch throws, the cache is left unchanged and the exception reaches the
        // caller, and every caller here wraps the call in try/catch.
        val cached = cache.getValue()
        if (cached != null) {
            return cached
        }
        val value = fetch()
        cache.setValue(value)
        return value
    }

    /**
     * Besides mapping, it stores infinitySecureNotification into secureNotification as a side
     * effect, and it does this even on a cache hit. The maintenance message is built only when
     * notification.enabled is exactly true, so a null or false flag gives null. The upgrade
     * message is mapped whenever the upgrade section exists and is null otherwise.
     */
    private fun toMaintenanceResponse(maintenance: Maintenance?): MaintenanceResponse {
        val notification = maintenance?.notification
        val upgrade = maintenance?.upgrade
        secureNotification = maintenance?.infinitySecureNotification
        return MaintenanceResponse(
            if (notification?.enabled == true) notification.toMaintenanceMessage() else null,
            upgrade?.toForcedUpgradeMessage()
        )
    }

    // Without a minimum version the MA platform entry decides; otherwise the app version must be eligible.
    private fun isFeatureAvailableOnApp(feature: BlackoutFeature?): Boolean {
        // Returns false in one case only: a non-null feature whose fromAppVersion is empty or
        // already reached, and whose blackoutOn has no "MA" entry. Examples: no entry at all gives
        // true; empty fromAppVersion with blackoutOn ["MA"] gives true; empty fromAppVersion with
        // blackoutOn [] gives false; a fromAppVersion the app has not reached gives true whatever
        // blackoutOn holds.
        if (feature?.fromAppVersion.isNullOrEmpty() || isAppVersionEligible(feature)) {
            val platform = feature?.blackoutOn?.firstOrNull { it == BlackoutPlatform.MA.name }
            if (platform == null && feature != null) {
                return false
            }
        }
        return true
    }

    // Without a minimum version the feature needs an MA platform entry; with one, an eligible version hides it.
    private fun isFeatureVisibleOnMobile(feature: BlackoutFeature?): Boolean {
        // Unlike isFeatureAvailableOnApp, a missing entry gives false here, because the platform
        // lookup on null yields null. Traces: empty fromAppVersion with blackoutOn ["MA"] gives
        // true and without "MA" gives false. A fromAppVersion the app has reached gives false
        // whatever blackoutOn holds, and one it has not reached gives true.
        if (feature?.fromAppVersion.isNullOrEmpty()) {
            val platform = feature?.blackoutOn?.firstOrNull { it == BlackoutPlatform.MA.name }
            if (platform == null) {
                return false
            }
        } else if (isAppVersionEligible(feature)) {
            return false
        }
        return true
    }

    // Without a minimum version the feature must exist and lack an MA platform entry.
    private fun isFeatureBlockedOnMobile(feature: BlackoutFeature?): Boolean {
        // Gives true for a present entry with no fromAppVersion and no "MA" entry, or for any
        // entry whose fromAppVersion the app has reached. A missing entry gives false: the else
        // branch needs a non-empty fromAppVersion and therefore a non-null feature.
        return if (feature?.fromAppVersion.isNullOrEmpty()) {
            feature != null && feature.blackoutOn?.firstOrNull { it == BlackoutPlatform.MA.name } == null
        } else {
            isAppVersionEligible(feature)
        }
    }

    /**
     * Requests one-time encryption parameters for OTP entry under a fresh reference UUID. It
     * copies the user, group and session ids from the caller's requesterContext, each null when
     * that context is null. isSoftTokenRequest is sent as reauthHardTokenType and the soft-token
     * details are blank. toEncryptionOtpParams maps the body, so a 2xx reply without a body gives
     * Success(null).
     */
    override suspend fun getEncryptionOtpParams(
        requesterContext: RequesterContext?,
        requesterAppId: String?,
        countryCode: String,
        isSoftTokenRequest: Boolean?
    ): ResultWrapper<EncryptionOtpParams?> = suspendCoroutine { continuation ->
        val request = UobRequestHeader(
            ServiceRequestHeader(
                RequesterContext(
                    AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                    countryCode,
                    UUID.randomUUID().toString(),
                    ApiCallTracker.timestamp(),
                    requesterContext?.requesterUserId,
                    requesterContext?.requesterGroupId,
                    requesterContext?.sessionId,
                    requesterContext?.ssoSessionId,
                    requesterContext?.requesterAbbreviatedGroupName,
                    ApiCallTracker.trackCall("otp-encryption")
                ),
                ServiceContext(null, null),
                null
            ),
            ServiceRequestBody(
                null, null, EncryptionParameterRequest("otp"), null, null, null,
                SoftTokenDetails("", "", "", null), null, null, null, null,
                reauthHardTokenType = isSoftTokenRequest
            )
        )
        // Every call wrapped this way resumes the continuation exactly once. Retrofit runs either
        // onResponse or onFailure for an enqueued call, and the last lambda resumes with whatever
        // runIfVosEnabled hands it in place of a network result.
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).getOtpEParams(request)
                .enqueue(object : Callback<UobResponseHeader> {
                    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(response.body()?.toEncryptionOtpParams())
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    /**
     * Builds its request from the ids in an earlier login reply plus the hard-token serial number
     * from that reply's securityInformation. cmsToken is sent as a separate service argument.
     * buildTokenHeader builds the same request shape without sending it.
     */
    override suspend fun getHardTokenType(
        response: LoginResponseData?,
        cmsToken: String?,
        countryCode: String
    ): ResultWrapper<HardTokenTypeResponseData> = suspendCoroutine { continuation ->
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                countryCode,
                UUID.randomUUID().toString(),
                ApiCallTracker.timestamp(),
                response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                response?.serviceResponseHeader?.requesterContext?.sessionId,
                response?.serviceResponseHeader?.requesterContext?.ssoSessionId,
                response?.serviceResponseHeader?.requesterContext?.requesterAbbreviatedGroupName,
                ApiCallTracker.trackCall("getHardTokenType")
            ),
            null,
            null
        )
        val body = ServiceRequestBody(
            profile = Profile(
                CustomerInformation(
                    response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                    response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                    ""
                )
            ),
            hardTokenSerialNo = response?.loginResponse?.securityInformation?.tokenSerialNumber
        )
        val request = UobRequestHeader(header, body)
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).getHardTokenType(request, cmsToken.toString())
                .enqueue(object : Callback<UobResponseHeader> {
                    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(response.body()?.toHardTokenTypeResponse())
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    fun getStickyToastMessage(): StickyToastMessage? {
        return stickyToastMessage
    }

    /**
     * getStickyToast calls this setter and setStickyToastMessage after each fetch. They overwrite
     * the values StickyToastFetch has already written directly, using the same key and the
     * returned message.
     */
    fun setLastStickyKey(key: String?) {
        lastStickyKey = key
    }

    fun setStickyToastMessage(stickyToastMessage: StickyToastMessage?) {
        this.stickyToastMessage = stickyToastMessage
    }

    override suspend fun getMaintenanceStatus(): ResultWrapper<MaintenanceResponse> {
        return try {
            // The preview flag only chooses the URL of a fresh fetch. A value already held in
            // maintenanceCache is returned without checking which URL produced it.
            val isContentPreview = sharePreferences.isContentPreview()
            val maintenance = getCachedOrFetch(maintenanceCache) {
                withContext(Dispatchers.IO) {
                    // Both !! operators turn a missing URL or a null response into a
                    // NullPointerException. The catch below hands it to handleApiFailure like any
                    // network error.
                    UobService.create2(client).getMaintenance(CountryUtils.getMaintenanceJsonUrl(context, isContentPreview)!!)!!
                }
            }
            // This runs even on a cache hit, so secureNotification is refreshed from the cached
            // data every time.
            ResultWrapper.Success(toMaintenanceResponse(maintenance))
        } catch (ex: Exception) {
            handleApiFailure(fcmHelper, ex)
        }
    }

    override suspend fun getMaintenanceDetails(): ResultWrapper<MaintenanceResponse> {
        return try {
            val maintenance = getCachedOrFetch(maintenanceCache) {
                withContext(Dispatchers.IO) {
                    // getMaintenanceJsonUrl is called here without the preview flag, unlike
                    // getMaintenanceStatus and getCountries.
                    UobService.create2(client).getMaintenance(CountryUtils.getMaintenanceJsonUrl(context)!!)!!
                }
            }
            ResultWrapper.Success(toMaintenanceResponse(maintenance))
        } catch (ex: Exception) {
            handleApiFailure(fcmHelper, ex)
        }
    }

    /**
     * Sends an already encrypted login body together with cmsToken. On a 2xx reply,
     * decryptLoginData decodes the body with the deviceId response header inside onResponse,
     * before the continuation resumes.
     */
    override suspend fun loginE2E(
        body: UobE2ERequest,
        cmsToken: String?
    ): ResultWrapper<LoginResponseData> = suspendCoroutine { continuation ->
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).loginWithE2E(body, cmsToken.toString())
                .enqueue(object : Callback<UobE2EResponse> {
                    override fun onResponse(call: Call<UobE2EResponse>, response: Response<UobE2EResponse>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(
                                    decryptLoginData(response.body(), response.headers()["deviceId"])
                                )
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobE2EResponse>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    override suspend fun getSelfLinkage(
        response: LoginResponseData?,
        fingerPrint: DeviceFingerPrint?,
        countryCode: String?
    ): ResultWrapper<SelfLinkageResponse> {
        // The requester context is copied from the login reply, including its reference number and
        // request time, rather than built with a fresh UUID and timestamp. It carries no trackCall
        // value.
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                response?.serviceResponseHeader?.requesterContext?.countryCode,
                response?.serviceResponseHeader?.requesterContext?.requesterReferenceNumber,
                response?.serviceResponseHeader?.requesterContext?.requestDateTime,
                response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                response?.serviceResponseHeader?.requesterContext?.sessionId,
                response?.serviceResponseHeader?.requesterContext?.ssoSessionId,
                response?.serviceResponseHeader?.requesterContext?.requesterAbbreviatedGroupName
            ),
            ServiceContext(null, null)
        )
        // The device info pairs the fingerprint with its token serial number, which is sent as ""
        // when missing.
        val body = ServiceRequestBody(
            profile = Profile(
                CustomerInformation(
                    response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                    response?.serviceResponseHeader?.requesterContext?.requesterGroupId
                )
            ),
            device = DeviceInfo(
                fingerPrint?.deviceFingerPrint,
                fingerPrint?.tokenSerialNumber ?: ""
            )
        )
        val request = UobRequestHeader(header, body)
        return suspendCoroutine { continuation ->
            context.runIfVosEnabled(vosWrapperProvider, {
                UobService.create2(client).validateSelfLinkage(request, countryCode)
                    .enqueue(object : Callback<UobResponseHeader> {
                        override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                            continuation.resume(
                                if (response.isSuccessful) {
                                    // The Authorization response header is passed to
                                    // toValidateSelfLinkageResponse along with the body.
                                    ResultWrapper.Success(response.body()?.toValidateSelfLinkageResponse(response.headers()["Authorization"]))
                                } else {
                                    handleApiFailure(fcmHelper, HttpException(response))
                                }
                            )
                        }

                        override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                            continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                        }
                    })
            }, { continuation.resume(ResultWrapper.VkeyError) })
        }
    }

    override suspend fun validateMerchant(
        transferRedirect: MerchantRedirect?,
        countryCode: String
    ): ResultWrapper<ValidateMerchantResponseBody> = suspendCoroutine { continuation ->
        val requesterContext = RequesterContext(
            AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
            countryCode,
            UUID.randomUUID().toString(),
            ApiCallTracker.timestamp(),
            "",
            "",
            "",
            "",
            "",
            ApiCallTracker.trackCall("cms")
        )
        val header = ServiceRequestHeader(requesterContext, ServiceContext(null, null), null)
        // Only dbtrAgt, e2eId and e2eIdSignature are taken from the redirect. All three are sent
        // as null when transferRedirect is null.
        val body = ServiceRequestBody(
            dbtrAgt = transferRedirect?.dbtrAgt,
            endtoEndId = transferRedirect?.e2eId,
            endtoEndIdSignature = transferRedirect?.e2eIdSignature
        )
        val request = UobRequestHeader(header, body)
        // This request is enqueued directly, without runIfVosEnabled. The requester context has blank
        // user, group and session fields, and the path segment comes from transferRedirect.type,
        // which may be null.
        UobService.create2(client).validateMerchant(request, transferRedirect?.type)
            .enqueue(object : Callback<ValidateMerchantResponse> {
                override fun onResponse(
                    call: Call<ValidateMerchantResponse>,
                    response: Response<ValidateMerchantResponse>
                ) {
                    continuation.resume(
                        if (response.isSuccessful) {
                            // Success carries only serviceResponseBody, so a 2xx reply with no
                            // body gives Success(null).
                            ResultWrapper.Success(response.body()?.serviceResponseBody)
                        } else {
                            handleApiFailure(fcmHelper, HttpException(response))
                        }
                    )
                }

                override fun onFailure(call: Call<ValidateMerchantResponse>, t: Throwable) {
                    continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                }
            })
    }

    /**
     * Sends the SoftTokenE2ERequest with cmsToken. decryptHardTokenData decodes the encrypted
     * reply into a profile and a hard-token type.
     */
    override suspend fun submitSoftTokenE2E(
        body: SoftTokenE2ERequest,
        cmsToken: String?
    ): ResultWrapper<HardTokenTypeResponseData> = suspendCoroutine { continuation ->
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).getHardTokenTypeWithE2E(body, cmsToken.toString())
                .enqueue(object : Callback<UobE2EResponse> {
                    override fun onResponse(call: Call<UobE2EResponse>, response: Response<UobE2EResponse>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(decryptHardTokenData(response.body()))
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobE2EResponse>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    override suspend fun requestOtp(
        response: LoginResponseData?,
        serverResponse: String?,
        countryCode: String
    ): OtpResponse? {
        // This method uses Retrofit's suspending await, not a callback. await throws HttpException
        // on a non-2xx status and also fails on a null body. Every such failure, like any other
        // exception, is logged and returned as null. The retry argument is fixed at 1, and
        // serverResponse is both sent with the call and passed to the mapper.
        return try {
            val header = buildRequestHeader(response, countryCode)
            UobService.create2(client)
                .validateOtp(header, serverResponse.toString(), 1)
                .await()
                .validateOtp(serverResponse)
        } catch (exception: Exception) {
            Timber.e(exception)
            null
        }
    }

    /**
     * Assembles the OTP submission from three sources. The login reply gives the ids, session id
     * and soft-token serial and type. otp, of the type getEncryptionOtpParams returns, gives the
     * salt key, public key, e2eesid, pkId and public component. The caller gives encryptedData,
     * hToken and serverResponse. retry is forwarded unchanged.
     */
    override suspend fun verifyOtp(
        response: LoginResponseData?,
        otp: EncryptionOtpParams?,
        encryptedData: String?,
        cmsToken: String?,
        hToken: String?,
        serverResponse: String?,
        countryCode: String,
        appChannel: String,
        retry: Int
    ): ResultWrapper<OtpResponse> = suspendCoroutine { continuation ->
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                countryCode,
                UUID.randomUUID().toString(),
                ApiCallTracker.timestamp(),
                response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                response?.serviceResponseHeader?.requesterContext?.sessionId,
                response?.serviceResponseHeader?.requesterContext?.ssoSessionId,
                response?.serviceResponseHeader?.requesterContext?.requesterAbbreviatedGroupName,
                ApiCallTracker.trackCall("otp-submit")
            ),
            ServiceContext(null, null),
            null
        )
        // The session id in the encryption block comes from the login reply, not from otp.
        val encryptionInformation = EncryptionInformation(
            otp?.onetimeSaltKey,
            encryptedData,
            otp?.publicKey,
            otp?.e2eesid,
            response?.serviceResponseHeader?.requesterContext?.sessionId,
            otp?.pkId,
            otp?.publicComponent,
            hToken,
            serverResponse
        )
        val softTokenDetails = SoftTokenDetails(
            response?.loginResponse?.securityInformation?.softTokenDetails?.tokenSerialNumber,
            null,
            null,
            null,
            response?.loginResponse?.securityInformation?.softTokenDetails?.tokenType
        )
        val otpRequest = OtpRequest(
            CustomerInformation(
                response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                null
            )
        )
        val body = ServiceRequestBody(
            null, encryptionInformation, null, null, null, null, softTokenDetails, otpRequest, null, null, null
        )
        val request = UobRequestHeader(header, body)
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).validateOtp(request, cmsToken.toString(), retry)
                .enqueue(object : Callback<UobResponseHeader> {
                    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                // An OTP submission is mapped to an OtpResponse carrying the
                                // Authorization header.
                                ResultWrapper.Success(response.body()?.validateOtp(response.headers()["Authorization"]))
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    /**
     * Delegates header construction to buildLoginHeader and the call to sendLoginRequest. The
     * runIfVosEnabled gate, the deviceId handling and the error mapping are therefore those of
     * sendLoginRequest.
     */
    override suspend fun performLogin(
        userInfo: UserInfo,
        encryptedData: String?,
        encryptionParams: EncryptionParams,
        requesterContext: RequesterContext,
        loginDetails: LoginResponse?,
        isSOAPtrue: Boolean?,
        isEmptyUserId: Boolean,
        tkn: String?,
        fastBio: Boolean,
        getPrivacyPolicyDetails: PrivacyPolicyInformation?,
        appChannel: String?
    ): ResultWrapper<LoginResponseData> {
        return sendLoginRequest(
            buildLoginHeader(
                userInfo,
                encryptedData,
                encryptionParams,
                requesterContext,
                loginDetails,
                isSOAPtrue,
                isEmptyUserId,
                tkn,
                fastBio,
                getPrivacyPolicyDetails
            )
        )
    }

    /**
     * Used by requestOtp. The same user and group ids go into the otp request, the logout request
     * and the header's requester context. softTokenDetails carries only the serial number, the
     * header holds only the requester context, and the tracking tag "otp-submit" is the same one
     * verifyOtp uses.
     */
    override fun buildRequestHeader(
        response: LoginResponseData?,
        countryCode: String
    ): UobRequestHeader {
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                countryCode,
                UUID.randomUUID().toString(),
                ApiCallTracker.timestamp(),
                response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                response?.serviceResponseHeader?.requesterContext?.sessionId,
                response?.serviceResponseHeader?.requesterContext?.ssoSessionId,
                response?.serviceResponseHeader?.requesterContext?.requesterAbbreviatedGroupName,
                ApiCallTracker.trackCall("otp-submit")
            )
        )
        val softTokenDetails = SoftTokenDetails(
            response?.loginResponse?.securityInformation?.softTokenDetails?.tokenSerialNumber,
            null,
            null,
            null
        )
        val body = ServiceRequestBody(
            softTokenDetails = softTokenDetails,
            otpRequest = OtpRequest(
                CustomerInformation(
                    response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                    response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                    null
                )
            ),
            logoutRequest = LogoutRequest(
                CustomerInformation(
                    response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                    response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                    null
                )
            )
        )
        return UobRequestHeader(header, body)
    }

    /**
     * The header wraps the caller's requesterContext unchanged, so whatever reference number and
     * timestamp it holds are sent. The login request takes channel ids from loginDetails (null
     * when loginDetails is null) and the privacy-policy info. Encoded log files from
     * encryptionUtility are attached to every login. When fastBio is true the body gains a
     * BiometricInfo built from tkn; otherwise tkn is not sent.
     */
    override fun buildLoginHeader(
        userInfo: UserInfo,
        encryptedData: String?,
        encryptionParams: EncryptionParams,
        requesterContext: RequesterContext,
        loginDetails: LoginResponse?,
        isSOAPtrue: Boolean?,
        isEmptyUserId: Boolean,
        tkn: String?,
        fastBio: Boolean,
        getPrivacyPolicyDetails: PrivacyPolicyInformation?
    ): UobRequestHeader {
        val loginRequest = LoginRequest(
            CustomerInformation(userInfo.userId, userInfo.groupId, ""),
            isEmptyUserId,
            loginDetails?.e2eChannelId,
            loginDetails?.e2eChannelHashlinkedId,
            loginDetails?.e2eChannelRealmId,
            isSOAPtrue,
            "",
            "",
            getPrivacyPolicyDetails
        )
        val encryptionInformation = EncryptionInformation(
            encryptionParams.onetimeSaltKey,
            encryptedData,
            encryptionParams.publicKey,
            encryptionParams.e2eesid,
            encryptionParams.ssoSessionId,
            encryptionParams.pkId,
            encryptionParams.publicComponent,
            "true",
            appLoggerFiles = LogFileEncoder.encode(encryptionUtility.getLogFiles())
        )
        val loginBody: ServiceRequestBody =
            if (fastBio) {
                ServiceRequestBody(
                    loginRequest, encryptionInformation, null, null, null, null, null, null, null, null, null,
                    BiometricInfo(tkn)
                )
            } else {
                ServiceRequestBody(
                    loginRequest, encryptionInformation, null, null, null, null, null, null, null, null, null
                )
            }
        val header = ServiceRequestHeader(requesterContext, ServiceContext(null, null), null)
        return UobRequestHeader(header, loginBody)
    }

    /**
     * Sends validateLinkageInfo for the logged-in user, with the whole requester context copied
     * from the login reply, reference number and time included. The user, group and country appear
     * again in Profile and RequestorInformation. Success carries only the reply's
     * serviceResponseHeader, which is null for a 2xx reply without a body.
     */
    override suspend fun getServiceHeader(
        response: LoginResponseData?,
        countryCode: String?
    ): ResultWrapper<ServiceResponseHeader> {
        val requesterContext = response?.serviceResponseHeader?.requesterContext
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                requesterContext?.countryCode,
                requesterContext?.requesterReferenceNumber,
                requesterContext?.requestDateTime,
                requesterContext?.requesterUserId,
                requesterContext?.requesterGroupId,
                requesterContext?.sessionId,
                requesterContext?.ssoSessionId,
                requesterContext?.requesterAbbreviatedGroupName
            ),
            ServiceContext(null, null)
        )
        val body = ServiceRequestBody(
            profile = Profile(
                CustomerInformation(
                    requesterContext?.requesterUserId,
                    requesterContext?.requesterGroupId,
                    ""
                )
            ),
            requestorInformation = RequestorInformation(
                requesterContext?.requesterUserId,
                requesterContext?.requesterGroupId,
                "",
                requesterContext?.countryCode
            )
        )
        val request = UobRequestHeader(header, body)
        return suspendCoroutine { continuation ->
            context.runIfVosEnabled(vosWrapperProvider, {
                UobService.create2(client).validateLinkageInfo(request, countryCode)
                    .enqueue(object : Callback<UobResponseHeader> {
                        override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                            continuation.resume(
                                if (response.isSuccessful) {
                                    ResultWrapper.Success(response.body()?.serviceResponseHeader)
                                } else {
                                    handleApiFailure(fcmHelper, HttpException(response))
                                }
                            )
                        }

                        override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                            continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                        }
                    })
            }, { continuation.resume(ResultWrapper.VkeyError) })
        }
    }

    override suspend fun getCountries(): ResultWrapper<List<Country>> {
        return try {
            val isContentPreview = sharePreferences.isContentPreview()
            val maintenance = getCachedOrFetch(maintenanceCache) {
                withContext(Dispatchers.IO) {
                    UobService.create2(client).getMaintenance(CountryUtils.getMaintenanceJsonUrl(context, isContentPreview)!!)!!
                }
            }
            // An absent or empty country list is reported as Success(null), not as an error. This
            // path does not call toMaintenanceResponse, so secureNotification is not updated here.
            val countries = maintenance?.countries
            if (countries.isNullOrEmpty())
                ResultWrapper.Success(null)
            else
                ResultWrapper.Success(countries)
        } catch (ex: Exception) {
            handleApiFailure(fcmHelper, ex)
        }
    }

    override suspend fun getBackgroundThemes(
        appChannel: String,
        countryCode: String
    ): List<BackgroundTheme> {
        return try {
            val header = ServiceRequestHeader(
                RequesterContext(
                    AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                    countryCode,
                    UUID.randomUUID().toString(),
                    ApiCallTracker.timestamp(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    ApiCallTracker.trackCall("cms")
                ),
                ServiceContext(null, null),
                null
            )
            val body = ServiceRequestBody(
                null,
                null,
                null,
                Profile(CustomerInformation("", "", "")),
                HeroBanner(countryCode, "mobile", "ng-component/hero-banner", appChannel),
                null,
                null,
                null,
                null,
                null,
                null
            )
            val request = UobRequestHeader(header, body)

            // The themes come from the CMS JSON at getCmsJsonPath. Any failure, including a null
            // reply caught by !!, is logged and returns an empty list, so an empty result can mean
            // either no themes or an error.
            withContext(Dispatchers.IO) {
                UobService.create2(client)
                    .getLoginScreenCms(CountryUtils.getCmsJsonPath(context))!!
                    .toBackgroundThemes()
            }
        } catch (e: Exception) {
            Timber.e(e)
            emptyList()
        }
    }

    override suspend fun loginWithCredentials(
        userInfo: UserInfo,
        encryptedData: String?,
        encryptionParams: EncryptionParams,
        countryCode: String,
        tkn: String?,
        fastBio: Boolean,
        appChannel: String?
    ): ResultWrapper<LoginResponseData> {
        // Logs in with credentials and no earlier session. buildSecureHeader supplies blank ids
        // and false flags, and sendLoginRequest makes the call and maps the reply.
        return sendLoginRequest(
            buildSecureHeader(userInfo, encryptedData, encryptionParams, countryCode, tkn, fastBio)
        )
    }

    override fun buildSecureHeader(
        userInfo: UserInfo,
        encryptedData: String?,
        encryptionParams: EncryptionParams,
        countryCode: String,
        tkn: String?,
        fastBio: Boolean
    ): UobRequestHeader {
        // Unlike buildLoginHeader, every channel id is blank, both boolean flags are false and no
        // privacy-policy info is sent. The requester context is built here with a fresh UUID, the
        // current timestamp and the "login" tracking tag. The encryption block and the fastBio
        // branch match buildLoginHeader.
        val loginRequest = LoginRequest(
            CustomerInformation(userInfo.userId, userInfo.groupId, ""),
            false,
            "",
            "",
            "",
            false,
            "",
            "",
            null
        )
        val encryptionInformation = EncryptionInformation(
            encryptionParams.onetimeSaltKey,
            encryptedData,
            encryptionParams.publicKey,
            encryptionParams.e2eesid,
            encryptionParams.ssoSessionId,
            encryptionParams.pkId,
            encryptionParams.publicComponent,
            "true",
            appLoggerFiles = LogFileEncoder.encode(encryptionUtility.getLogFiles())
        )
        val loginBody: ServiceRequestBody =
            if (fastBio) {
                ServiceRequestBody(
                    loginRequest, encryptionInformation, null, null, null, null, null, null, null, null, null,
                    BiometricInfo(tkn)
                )
            } else {
                ServiceRequestBody(
                    loginRequest, encryptionInformation, null, null, null, null, null, null, null, null, null
                )
            }
        val header =
            ServiceRequestHeader(
                RequesterContext(
                    AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                    countryCode,
                    UUID.randomUUID().toString(),
                    ApiCallTracker.timestamp(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    ApiCallTracker.trackCall("login")
                ),
                ServiceContext(null, null),
                null
            )
        return UobRequestHeader(header, loginBody)
    }

    /**
     * Requests encryption parameters through getPreloginEncryptionParams for channelId. userId
     * goes into the requester context next to blank fields, and customerInformation is forwarded
     * unchanged. toEncryptionParams maps a 2xx reply, and a missing body gives Success(null).
     */
    override suspend fun getPassEParams(
        countryCode: String,
        channelId: String,
        userId: String,
        customerInformation: CustomerInformation?
    ): ResultWrapper<EncryptionParams> = suspendCoroutine { continuation ->
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                countryCode,
                UUID.randomUUID().toString(),
                ApiCallTracker.timestamp(),
                "",
                "",
                "",
                "",
                userId,
                ApiCallTracker.trackCall("pass-encryption")
            ),
            ServiceContext(null, null),
            null
        )
        val body = ServiceRequestBody(
            null, null, EncryptionParameterRequest(channelId), null, null, null, null, null, null, null, null,
            customerInformation = customerInformation
        )
        val request = UobRequestHeader(header, body)
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).getPreloginEncryptionParams(request)
                .enqueue(object : Callback<UobResponseHeader> {
                    override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(response.body()?.toEncryptionParams())
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    /**
     * Builds, without sending, the same request getHardTokenType sends: the ids and token serial
     * number from the login reply under the tracking tag "getHardTokenType".
     */
    override fun buildTokenHeader(response: LoginResponseData?, countryCode: String): UobRequestHeader {
        val serviceRequestBody = ServiceRequestBody(
            profile = Profile(
                CustomerInformation(
                    response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                    response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                    ""
                )
            ),
            hardTokenSerialNo = response?.loginResponse?.securityInformation?.tokenSerialNumber
        )
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                countryCode,
                UUID.randomUUID().toString(),
                ApiCallTracker.timestamp(),
                response?.serviceResponseHeader?.requesterContext?.requesterUserId,
                response?.serviceResponseHeader?.requesterContext?.requesterGroupId,
                response?.serviceResponseHeader?.requesterContext?.sessionId,
                response?.serviceResponseHeader?.requesterContext?.ssoSessionId,
                response?.serviceResponseHeader?.requesterContext?.requesterAbbreviatedGroupName,
                ApiCallTracker.trackCall("getHardTokenType")
            ),
            null,
            null
        )
        return UobRequestHeader(header, serviceRequestBody)
    }

    @Throws(ServiceException::class)
    override suspend fun getNotificationDetails(): NotificationDetails {
        // Requires an earlier getMaintenanceStatus or getMaintenanceDetails call to have stored
        // secureNotification. Before that, or when enabled is false or null, it throws
        // ServiceException instead of returning. The field is copied to a local so the null check
        // smart-casts.
        val notification = secureNotification
        if (notification == null || notification.enabled != true) {
            throw ServiceException("Expected notification val as not null and notification enabled true, but received as $secureNotification", null)
        }
        // Missing dates and texts become "" before formatDisplayDate runs.
        return NotificationDetails(
            notification.publishDate.orEmpty().formatDisplayDate(),
            notification.expiryDate.orEmpty().formatDisplayDate(),
            notification.shortMessage.orEmpty(),
            notification.message.orEmpty()
        )
    }

    override suspend fun getBlackoutFeatures(): ResultWrapper<List<BlackoutFeatureName>> {
        return try {
            // Fetches by the lower-cased device country ("" when unknown) and the device language.
            // A null language or a null reply throws inside the fetch and ends in
            // handleApiFailure, and every global switch below then keeps its previous value.
            val collection = getCachedOrFetch(blackoutFeaturesCache) {
                UobService.create2(client).getBlackoutFeatures(
                    AppSettings.deviceCountry()?.lowercase(Locale.ROOT) ?: "",
                    AppSettings.deviceLanguage()!!.lowercase(Locale.ROOT)
                )!!
            }
            val blackoutFeatures = collection?.blackoutFeatures
            val availableFeatures = ArrayList<BlackoutFeatureName>()

            // Finds the first entry whose feature string equals the enum name exactly, case
            // included. Later duplicates are ignored, and a missing collection makes every lookup
            // null.
            fun blackoutFeature(name: String) =
                blackoutFeatures?.firstOrNull { it.feature.equals(name) }

            // SOFT_TOKEN, SCAN_PAY and BIOMETRICS use isFeatureVisibleOnMobile, so each is left
            // out when its entry is missing.
            if (isFeatureVisibleOnMobile(blackoutFeature(BlackoutFeatureName.SOFT_TOKEN.name))) {
                availableFeatures.add(BlackoutFeatureName.SOFT_TOKEN)
            }

            if (isFeatureVisibleOnMobile(blackoutFeature(BlackoutFeatureName.SCAN_PAY.name))) {
                availableFeatures += BlackoutFeatureName.SCAN_PAY
            }

            // OAO_APPLY_OR_RESUME, ONBOARDING_EKYC, ONBOARDING_EKYC_PASSCODE and SPLIT_JS use
            // isFeatureAvailableOnApp, so a missing entry includes them.
            if (isFeatureAvailableOnApp(blackoutFeature(BlackoutFeatureName.OAO_APPLY_OR_RESUME.name))) {
                availableFeatures += BlackoutFeatureName.OAO_APPLY_OR_RESUME
            }

            // This inline rule ignores fromAppVersion. The feature is included when there is no
            // entry or when the entry lists "MA", and an entry without "MA" excludes it.
            // DUITNOW_TRANSFER, NAPAS_TRANSFER, INDUSTRY_FILTER, FX_ALERT_URL_REDIRECTION,
            // FX_PREFERENTIAL_RATES and FAST_DYNAMIC_JS follow the same rule.
            blackoutFeature(BlackoutFeatureName.DUITNOW_TRANSFER.name).run {
                if (this?.blackoutOn?.any { it == BlackoutPlatform.MA.name } == true || this == null) {
                    availableFeatures += BlackoutFeatureName.DUITNOW_TRANSFER
                }
            }

            if (isFeatureAvailableOnApp(blackoutFeature(BlackoutFeatureName.ONBOARDING_EKYC.name))) {
                availableFeatures += BlackoutFeatureName.ONBOARDING_EKYC
            }

            blackoutFeature(BlackoutFeatureName.NAPAS_TRANSFER.name).run {
                if (this?.blackoutOn?.any { it == BlackoutPlatform.MA.name } == true || this == null) {
                    availableFeatures += BlackoutFeatureName.NAPAS_TRANSFER
                }
            }

            val biometrics = blackoutFeature(BlackoutFeatureName.BIOMETRICS.name)
            if (isFeatureVisibleOnMobile(biometrics)) {
                availableFeatures += BlackoutFeatureName.BIOMETRICS
            }

            // IPV6_E2E, LOGIN_SECURITY_PHRASE, PRIVATE_SOFT_TOKEN, PWD_1UPPER_1LOWER_POLICY and
            // GLOBAL_SOFT_TOKEN are added when isFeatureBlockedOnMobile returns true, so a missing
            // entry leaves them out.
            if (isFeatureBlockedOnMobile(blackoutFeature(BlackoutFeatureName.IPV6_E2E.name))) {
                availableFeatures += BlackoutFeatureName.IPV6_E2E
            }

            if (isFeatureBlockedOnMobile(blackoutFeature(BlackoutFeatureName.LOGIN_SECURITY_PHRASE.name))) {
                availableFeatures += BlackoutFeatureName.LOGIN_SECURITY_PHRASE
            }

            if (isFeatureBlockedOnMobile(blackoutFeature(BlackoutFeatureName.PRIVATE_SOFT_TOKEN.name))) {
                availableFeatures += BlackoutFeatureName.PRIVATE_SOFT_TOKEN
            }

            if (isFeatureBlockedOnMobile(blackoutFeature(BlackoutFeatureName.PWD_1UPPER_1LOWER_POLICY.name))) {
                availableFeatures += BlackoutFeatureName.PWD_1UPPER_1LOWER_POLICY
                // This code only ever sets the flag to true. When the feature is not added, the
                // flag keeps its previous value.
                AppSettings.passwordCasePolicyEnabled = true
            }

            if (isFeatureBlockedOnMobile(blackoutFeature(BlackoutFeatureName.GLOBAL_SOFT_TOKEN.name))) {
                availableFeatures += BlackoutFeatureName.GLOBAL_SOFT_TOKEN
            }
            // Reuses the BIOMETRICS entry checked above and pushes its visibility to
            // SoftTokenSuppressState on every successful pass, whether true or false.
            val isTrue = isFeatureVisibleOnMobile(biometrics)
            SoftTokenSuppressState.setEnabled(isTrue)

            // FX_RATES and BUSINESS_OVERVIEW need an entry that lists "MA". With no entry, ?.run
            // skips the block and they are left out.
            blackoutFeature(BlackoutFeatureName.FX_RATES.name)?.run {
                if (blackoutOn?.any { it == BlackoutPlatform.MA.name } == true) {
                    availableFeatures += BlackoutFeatureName.FX_RATES
                }
            }

            blackoutFeature(BlackoutFeatureName.BUSINESS_OVERVIEW.name)?.run {
                if (blackoutOn?.any { it == BlackoutPlatform.MA.name } == true) {
                    availableFeatures += BlackoutFeatureName.BUSINESS_OVERVIEW
                }
            }

            blackoutFeature(BlackoutFeatureName.INDUSTRY_FILTER.name).run {
                if (this?.blackoutOn?.any { it == BlackoutPlatform.MA.name } == true || this == null) {
                    availableFeatures += BlackoutFeatureName.INDUSTRY_FILTER
                }
            }

            blackoutFeature(BlackoutFeatureName.FX_ALERT_URL_REDIRECTION.name).run {
                if (this?.blackoutOn?.any { it == BlackoutPlatform.MA.name } == true || this == null) {
                    availableFeatures += BlackoutFeatureName.FX_ALERT_URL_REDIRECTION
                }
            }

            blackoutFeature(BlackoutFeatureName.FX_PREFERENTIAL_RATES.name).run {
                if (this?.blackoutOn?.any { it == BlackoutPlatform.MA.name } == true || this == null) {
                    availableFeatures += BlackoutFeatureName.FX_PREFERENTIAL_RATES
                }
            }

            val fastDynamicJs = blackoutFeature(BlackoutFeatureName.FAST_DYNAMIC_JS.name)
            val isFastDynamicJsAvailable =
                fastDynamicJs?.blackoutOn?.any { it == BlackoutPlatform.MA.name } == true || fastDynamicJs == null
            // Written on every successful pass. Fast JS is marked blocked exactly when
            // FAST_DYNAMIC_JS has an entry without "MA".
            DynamicJsConfig.setFastJsBlocked(!isFastDynamicJsAvailable)
            if (isFastDynamicJsAvailable) {
                availableFeatures += BlackoutFeatureName.FAST_DYNAMIC_JS
            }

            if (isFeatureAvailableOnApp(blackoutFeature(BlackoutFeatureName.ONBOARDING_EKYC_PASSCODE.name))) {
                availableFeatures += BlackoutFeatureName.ONBOARDING_EKYC_PASSCODE
            }

            val isSplitJsAvailable = isFeatureAvailableOnApp(blackoutFeature(BlackoutFeatureName.SPLIT_JS.name))
            // Like the dynamic-JS flag, this global is written on every successful pass; split mode
            // is on exactly when SPLIT_JS is available.
            AppConfig.setSplitMode(isSplitJsAvailable)
            if (isSplitJsAvailable) {
                availableFeatures += BlackoutFeatureName.SPLIT_JS
            }
            // The list order follows the checks above, and each call returns a new ArrayList.
            ResultWrapper.Success(availableFeatures)

        } catch (ex: Exception) {
            Timber.e(ex)
            handleApiFailure(fcmHelper, ex)
        }
    }

    override suspend fun getRegisteredDevices(
        response: LoginResponseData?,
        countryCode: String?,
        requesterAppId: String?
    ): ResultWrapper<ArrayList<String>> {
        return try {
            // The result is the privacy policy's mobileData list. The policy is fetched by
            // PrivacyPolicyFetch, with countryCode as language and requesterAppId as versionNo,
            // and kept in privacyPolicyCache. A null reply throws through !! and goes to
            // handleApiFailure, while a null mobileData gives Success(null).
            val policy = getCachedOrFetch(privacyPolicyCache) {
                withContext(Dispatchers.IO) {
                    PrivacyPolicyFetch(countryCode.toString(), requesterAppId.toString())!!
                }
            }
            ResultWrapper.Success(policy?.mobileData)
        } catch (ex: Exception) {
            handleApiFailure(fcmHelper, ex)
        }
    }

    override suspend fun getToken(
        requesterContext: RequesterContext?,
        fingerPrint: DeviceFingerPrint,
        appId: String?
    ): Pair<String?, TokenResponse> {
        // Nothing here catches exceptions, so a failed call or a null reply caught by !!
        // propagates to the caller. The header wraps the caller's requesterContext unchanged.
        val header = ServiceRequestHeader(requesterContext, ServiceContext(null, null))
        val body = ServiceRequestBody(
            profile = Profile(
                CustomerInformation(
                    requesterContext?.requesterUserId,
                    requesterContext?.requesterGroupId,
                    ""
                )
            ),
            device = DeviceInfo(
                fingerPrint.deviceFingerPrint,
                fingerPrint.tokenSerialNumber
            )
        )
        val tokenResponse = UobService.create2(client)
            .validateToken(UobRequestHeader(header, body), appId.toString())!!
        val token = tokenResponse.toTokenResponse()
        // Returns the raw status code, null when absent, paired with the mapped token.
        return tokenResponse.serviceResponseHeader?.responseContext?.statusCode to token
    }

    override suspend fun getStickyToast(
        stickyKey: String,
        countryCode: String
    ): StickyToastMessage? {
        // Returns the stored message only when the same key was requested last and a message is
        // stored. A different key, or a stored null, triggers a new fetch on Dispatchers.IO.
        // Example: calls with keys "en", "en", "zh" fetch, reuse, then fetch again.
        if (lastStickyKey.equals(stickyKey)) {
            stickyToastMessage?.let { return it }
        }
        return withContext(Dispatchers.IO) {
            // The result is stored even when it is null, so a failed fetch clears the previously
            // stored message.
            StickyToastFetch(countryCode, stickyKey).also {
                setLastStickyKey(stickyKey)
                setStickyToastMessage(it)
            }
        }
    }

    /**
     * Requests the security-phrase information for the user and group in userInfo, with blank
     * session fields and the "cms" tracking tag. toLoginPhraseInformationResponse maps a 2xx
     * reply.
     */
    override suspend fun getLoginPhraseInfo(
        userInfo: UserInfo,
        countryCode: String
    ): ResultWrapper<LoginPhraseInformationResponse> = suspendCoroutine { continuation ->
        val header = ServiceRequestHeader(
            RequesterContext(
                AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                countryCode,
                UUID.randomUUID().toString(),
                ApiCallTracker.timestamp(),
                userInfo.userId,
                userInfo.groupId,
                "",
                "",
                "",
                ApiCallTracker.trackCall("cms")
            ),
            ServiceContext(null, null),
            null
        )
        val body = ServiceRequestBody(
            profile = Profile(
                CustomerInformation(
                    userId = userInfo.userId,
                    groupId = userInfo.groupId
                )
            )
        )
        val request = UobRequestHeader(header, body)
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).getSecurityPhraseInformation(request)
                .enqueue(object : Callback<UobResponseHeader> {
                    override fun onResponse(
                        call: Call<UobResponseHeader>,
                        response: Response<UobResponseHeader>
                    ) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(response.body()?.toLoginPhraseInformationResponse())
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    /**
     * Sends the encrypted logout request with cmsToken. A 2xx reply goes through
     * decryptLogoutData, which also handles a reply without encryptedData.
     */
    override suspend fun logoutE2E(
        logoutRequest: LogoutE2ERequest,
        cmsToken: String?
    ): ResultWrapper<OtpResponse> = suspendCoroutine { continuation ->
        context.runIfVosEnabled(vosWrapperProvider, {
            UobService.create2(client).logoutWithE2E(logoutRequest, cmsToken.toString())
                .enqueue(object : Callback<UobE2EResponse> {
                    override fun onResponse(call: Call<UobE2EResponse>, response: Response<UobE2EResponse>) {
                        continuation.resume(
                            if (response.isSuccessful) {
                                ResultWrapper.Success(decryptLogoutData(response.body()))
                            } else {
                                handleApiFailure(fcmHelper, HttpException(response))
                            }
                        )
                    }

                    override fun onFailure(call: Call<UobE2EResponse>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                    }
                })
        }, { continuation.resume(ResultWrapper.VkeyError) })
    }

    /**
     * Sends an event-logger request with the user and group ids in both the requester context and
     * the body, and with empty AdditionalInformation and ExceptionDetails. Unlike GstLogCallback
     * in GstAuditRepository, a non-2xx status here is mapped through handleApiFailure.
     */
    override suspend fun clearSession(
        userInfo: UserInfo,
        countryCode: String
    ): ResultWrapper<Unit> = suspendCoroutine { continuation ->
        val eventLoggerRequest =
            UobRequestHeader(
                ServiceRequestHeader(
                    RequesterContext(
                        AppConstants.BIOMETRIC_AUTHENTICATION_TAG,
                        countryCode,
                        UUID.randomUUID().toString(),
                        ApiCallTracker.timestamp(),
                        userInfo.userId,
                        userInfo.groupId,
                        "",
                        "",
                        "",
                        ApiCallTracker.trackCall("cms")
                    ),
                    ServiceContext(null, null),
                    null
                ),
                ServiceRequestBody(
                    userId = userInfo.userId,
                    groupId = userInfo.groupId,
                    additionalInformation = AdditionalInformation(),
                    exceptionDetails = ExceptionDetails()
                )
            )
        LogHelper.logMessage("Event-Logger: Starts")
        // Also enqueued directly, without runIfVosEnabled. Success carries no data, only Unit.
        UobService.create2(client).sendEventLogger(eventLoggerRequest)
            .enqueue(object : Callback<UobResponseHeader> {
                override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
                    continuation.resume(
                        if (response.isSuccessful) {
                            ResultWrapper.Success(Unit)
                        } else {
                            handleApiFailure(fcmHelper, HttpException(response))
                        }
                    )
                }

                override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
                    continuation.resume(handleApiFailure(fcmHelper, Exception(t)))
                }
            })
    }


    private class VkeyErrorOtpResume(
        private val continuation: Continuation<ResultWrapper<EncryptionOtpParams?>>,
    ) : () -> Unit {
        override fun invoke() {
            continuation.resume(ResultWrapper.VkeyError)
        }
    }

    private class PassEParamsCallback(
        private val requestHeader: Ref.ObjectRef<UobRequestHeader>,
        private val continuation: Continuation<ResultWrapper<EncryptionParams?>>,
        private val repository: ServiceRepositoryImpl,
    ) : Callback<UobResponseHeader> {
        override fun onFailure(call: Call<UobResponseHeader>, t: Throwable) {
            // The captured request header is reset once the call has finished
            requestHeader.element = UobRequestHeader()
            continuation.resume(handleApiFailure(repository.fcmHelper, t))
        }

        override fun onResponse(call: Call<UobResponseHeader>, response: Response<UobResponseHeader>) {
            LogHelper.logMessage(
                "getPassEParams Authorization " +
                    if (response.headers()["Authorization"] != null) "[redacted]" else null
            )
            // Retrofit calls onResponse for every HTTP status, so a non-2xx status goes through
            // the same failure mapping as transport errors.
            continuation.resume(
                if (response.isSuccessful) ResultWrapper.Success(response.body()?.toEncryptionParams())
                else handleApiFailure(repository.fcmHelper, HttpException(response))
            )
            requestHeader.element = UobRequestHeader()
        }
    }

    private class VkeyErrorParamsResume(
        private val continuation: Continuation<ResultWrapper<EncryptionParams?>>,
    ) : () -> Unit {
        override fun invoke() {
            continuation.resume(ResultWrapper.VkeyError)
        }
    }

    /**
     * The country comes from CountryUtils' selected country in lower case, not from the arguments.
     * locationSource is sent as language and uobGlobalTransactionID as versionNo. Whatever the
     * service returns is passed back, null included.
     */
    private suspend fun PrivacyPolicyFetch(locationSource: String, uobGlobalTransactionID: String): PrivacyPolicy? {
        return UobService.create2(client).getPrivacyPolicy(
            CountryUtils.getSelectedCountry().lowercase(Locale.ROOT),
            language = locationSource, versionNo = uobGlobalTransactionID
        )
    }

    private suspend fun StickyToastFetch(locationSource: String, stickyKey: String): StickyToastMessage? {
        try {

            // Builds a CMS toast request for pre-login mobile messages in locationSource's
            // country, sending stickyKey as the locale and the literal 3001 in place of a
            // trackCall value.
            val header = UobRequestHeader(
                serviceRequestHeader = ServiceRequestHeader(
                    RequesterContext(
                        AppConstants.PRIVILEGE_API_BIZ_CODE,
                        locationSource,
                        UUID.randomUUID().toString(),
                        ApiCallTracker.timestamp(),
                        "", "", "", "", "",
                        3001
                    ),
                    ServiceContext(null, null),
                    null
                ),
                serviceRequestBody = ServiceRequestBody(
                    null, null, null,
                    Profile(customerInformation = CustomerInformation("", "", "")),
                    null,
                    Toast(
                        country = locationSource,
                        channel = "mobile",
                        messageType = "pre-login",
                        category = "ng-messages/toasts",
                        locale = stickyKey
                    ),
                    null, null, null, null, null
                ))
            // Set before the call, so a failed fetch still records the key. getStickyToast then
            // stores the null result, so the next call with this key fetches again.
            lastStickyKey = stickyKey
            val stickyToastDetails = UobService.create2(client).getStickyToast(header)
            // A null reply throws through !!, is logged below and makes the method return null.
            stickyToastMessage = stickyToastDetails!!.toStickyToastMessage()
            return stickyToastMessage
        } catch (e: Exception) {
            Timber.e(e)
        }

        return null
    }
}
