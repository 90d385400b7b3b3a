/*
 * Declares the suspend contract around login: maintenance checks, E2E and credential login, OTP
 * and token steps, logout, session clearing, and lookups such as countries, devices and themes.
 * Most calls report their outcome through ResultWrapper, but requestOtp, getToken, getStickyToast
 * and getBackgroundThemes return bare or nullable values, and getNotificationDetails declares
 * ServiceException. The four build*Header functions turn login state into a UobRequestHeader, the
 * same type AuditApi.submitAuditHeader takes. LoginResponseData, which the login calls yield, is
 * the input that many later calls share.
 */
package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.BlackoutFeatureName
import com.dorridex.infinity.data.model.CustomerInformation
import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.LogoutE2ERequest
import com.dorridex.infinity.data.model.MerchantRedirect
import com.dorridex.infinity.data.model.PrivacyPolicyInformation
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.ServiceResponseHeader
import com.dorridex.infinity.data.model.SoftTokenE2ERequest
import com.dorridex.infinity.data.model.UobE2ERequest
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.domain.model.BackgroundTheme
import com.dorridex.infinity.domain.model.Country
import com.dorridex.infinity.domain.model.DeviceFingerPrint
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import com.dorridex.infinity.domain.model.MaintenanceResponse
import com.dorridex.infinity.domain.model.NotificationDetails
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.domain.model.StickyToastMessage
import com.dorridex.infinity.domain.model.TokenResponse
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.domain.model.ValidateMerchantResponseBody
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.services.http.ServiceException
import kotlin.Pair

/**
 * Every member except the four build*Header functions is suspending and must run inside a
 * coroutine or another suspend function.
 */
interface LoginApi {

    /**
     * Checks maintenance status.
     */
    suspend fun getMaintenanceStatus(): ResultWrapper<MaintenanceResponse>

    /**
     * Fetches details about ongoing maintenance.
     */
    suspend fun getMaintenanceDetails(): ResultWrapper<MaintenanceResponse>

    /**
     * deviceId may be null, and the returned LoginResponseData is the type taken by
     * getSelfLinkage, requestOtp, verifyOtp, getHardTokenType and several header builders.
     */
    suspend fun loginE2E(
        loginRequest: UobE2ERequest,
        deviceId: String?,
    ): ResultWrapper<LoginResponseData>

    /**
     * All three inputs are nullable, so implementations must cope with a missing login response,
     * fingerprint or device id.
     */
    suspend fun getSelfLinkage(
        loginResponseData: LoginResponseData?,
        deviceFingerprint: DeviceFingerPrint?,
        deviceId: String?,
    ): ResultWrapper<SelfLinkageResponse>

    /**
     * Here merchantRedirect may be null but deviceId may not, which is the opposite of loginE2E,
     * whose deviceId is nullable.
     */
    suspend fun validateMerchant(
        merchantRedirect: MerchantRedirect?,
        deviceId: String,
    ): ResultWrapper<ValidateMerchantResponseBody>

    /**
     * Submit soft token verification.
     *
     * @param softTokenRequest The soft token request data
     * @param deviceId Device identifier
     * @return HardTokenTypeResponseData wrapped in ResultWrapper
     */
    suspend fun submitSoftTokenE2E(
        softTokenRequest: SoftTokenE2ERequest,
        deviceId: String?,
    ): ResultWrapper<HardTokenTypeResponseData>

    /**
     * Request OTP from backend.
     *
     * @param deviceId Device identifier
     * @param nonce Session nonce
     */
    suspend fun requestOtp(
        loginResponse: LoginResponseData?,
        deviceId: String?,
        nonce: String
    ): OtpResponse?

    /**
     * Verify OTP.
     */
    suspend fun verifyOtp(
        loginResponse: LoginResponseData?,
        encryptParams: EncryptionOtpParams?,
        userId: String?,
        deviceId: String?,
        nonce: String?,
        nonceToken: String?,
        otpValue: String,
        tag: String,
        attempt: Int,
    ): ResultWrapper<OtpResponse>

    /**
     * Encrypt OTP parameters.
     */
    suspend fun getEncryptionOtpParams(
        loginResponse: RequesterContext?,
        userId: String?,
        nonce: String,
        tag: Boolean?,
    ): ResultWrapper<EncryptionOtpParams?>

    /**
     * Get hard token type.
     */
    suspend fun getHardTokenType(
        loginResponse: LoginResponseData?,
        deviceId: String?,
        nonce: String,
    ): ResultWrapper<HardTokenTypeResponseData>


    /**
     * Perform login with the given credentials.
     */
    suspend fun loginWithCredentials(
        userInfo: UserInfo,
        deviceId: String?,
        encryptionParams: EncryptionParams,
        cID: String,
        tag: String?,
        trxToken: Boolean,
        float: String?,
    ): ResultWrapper<LoginResponseData>

    /**
     * Get Login Phrase Information for Quick Login (Direct Login).
     */
    suspend fun getLoginPhraseInfo(
        userInfo: UserInfo,
        deviceId: String,
        ): ResultWrapper<LoginPhraseInformationResponse>

    /**
     * Logout the user from the application.
     */
    suspend fun logoutE2E(
        request: LogoutE2ERequest,
        deviceId: String?
    ): ResultWrapper<OtpResponse>

    /**
     * Clear session cache and reset session state.
     */
    suspend fun clearSession(
        userInfo: UserInfo,
        deviceId: String,
    ): ResultWrapper<Unit>

    @Throws(ServiceException::class)
    suspend fun getNotificationDetails(): NotificationDetails

    /**
     * Only cmdDesc and nonce are required; deviceId and userInfoParamE have defaults, so callers
     * may leave them out.
     */
    suspend fun getPassEParams(
        cmdDesc: String,
        nonce: String,
        deviceId: String = "",
        userInfoParamE: CustomerInformation? = null,
    ): ResultWrapper<EncryptionParams>

    /**
     * Parameter names differ from their types: requesterContext takes a UserInfo, userId a
     * RequesterContext, nonce a LoginResponse and pin a PrivacyPolicyInformation, so pass
     * arguments by name. The first ten parameters match buildLoginHeader in order and type, and
     * deleteOtp is the only extra one.
     */
    suspend fun performLogin(
        requesterContext: UserInfo,
        deviceId: String?,
        encryptParams: EncryptionParams,
        userId: RequesterContext,
        nonce: LoginResponse?,
        tag: Boolean?,
        trxToken: Boolean,
        passwd: String?,
        isE2E: Boolean,
        pin: PrivacyPolicyInformation?,
        deleteOtp: String?,
    ): ResultWrapper<LoginResponseData>

    /**
     * Non-suspending, so it can build the header outside a coroutine. Here tag is a Boolean?,
     * while loginWithCredentials and buildSecureHeader take it as a String?.
     */
    fun buildLoginHeader(
        requesterContext: UserInfo,
        deviceId: String?,
        encryptParams: EncryptionParams,
        userId: RequesterContext,
        nonce: LoginResponse?,
        tag: Boolean?,
        trxToken: Boolean,
        passwd: String?,
        isE2E: Boolean,
        pin: PrivacyPolicyInformation?,
    ): UobRequestHeader

    /**
     * Its signature is identical to buildRequestHeader's, so swapping the two still compiles;
     * confirm which header a call site needs.
     */
    fun buildTokenHeader(
        loginResponse: LoginResponseData?,
        trxToken: String,
    ): UobRequestHeader

    /**
     * Takes the same six leading parameters, in the same order and types, as loginWithCredentials,
     * which also takes float.
     */
    fun buildSecureHeader(
        requesterContext: UserInfo,
        deviceId: String?,
        encryptParams: EncryptionParams,
        cID: String,
        tag: String?,
        trxToken: Boolean,
    ): UobRequestHeader

    /**
     * trxToken must be non-null here, whereas getServiceHeader accepts a nullable one for the same
     * LoginResponseData input.
     */
    fun buildRequestHeader(
        loginResponse: LoginResponseData?,
        trxToken: String,
    ): UobRequestHeader

    /**
     * Unlike the header builders, it suspends and returns a ServiceResponseHeader wrapped in
     * ResultWrapper.
     */
    suspend fun getServiceHeader(
        loginResponse: LoginResponseData?,
        trxToken: String?,
    ): ResultWrapper<ServiceResponseHeader>

    /**
     * Get available countries for country selection.
     */
    suspend fun getCountries(): ResultWrapper<List<Country>>

    suspend fun getBlackoutFeatures(): ResultWrapper<List<BlackoutFeatureName>>

    /**
     * All three inputs are nullable, and the devices come back as a mutable ArrayList of strings
     * rather than a read-only List.
     */
    suspend fun getRegisteredDevices(
        loginResponse: LoginResponseData?,
        user: String?,
        encParam: String?,
    ): ResultWrapper<ArrayList<String>>

    /**
     * Get token for the given device fingerprint.
     */
    suspend fun getToken(
        requesterContext: RequesterContext?,
        deviceFingerprint: DeviceFingerPrint,
        deviceId: String?,
    ): Pair<String?, TokenResponse?>

    /**
     * Get sticky toast message.
     */
    suspend fun getStickyToast(
        deviceId: String,
        nonce: String,
    ): StickyToastMessage?

    /**
     * Get background themes.
     *
     * @param deviceId Device identifier
     * @param nonce Session nonce
     */
    suspend fun getBackgroundThemes(
        deviceId: String,
        nonce: String,
    ): List<BackgroundTheme>
}
