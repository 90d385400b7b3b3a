/*
 * Holds one shared request payload whose sections, such as login, OTP, device, audit and
 * encryption data, are all optional. A caller fills only the fields one service call needs and
 * leaves the rest null.
 */
package com.dorridex.infinity.data.model

/**
 * Each of the 25 properties defaults to null, so ServiceRequestBody() builds an empty body, and
 * copy(userId = "u1") changes one field and keeps every other value.
 */
data class ServiceRequestBody(
    val loginRequest: LoginRequest? = null,
    val encryptionInformation: EncryptionInformation? = null,
    val encryptionParameterRequest: EncryptionParameterRequest? = null,
    val profile: Profile? = null,
    val heroBanner: HeroBanner? = null,
    val toast: Toast? = null,
    val softTokenDetails: SoftTokenDetails? = null,
    val otpRequest: OtpRequest? = null,
    val logoutRequest: LogoutRequest? = null,
    val requesterContext: RequesterContext? = null,
    val acceptTermsCondition: Boolean? = null,
    val biometricInfo: BiometricInfo? = null,
    val device: DeviceInfo? = null,
    val hardTokenSerialNo: String? = null,
    val userId: String? = null,
    val groupId: String? = null,
    val additionalInformation: AdditionalInformation? = null,
    val exceptionDetails: ExceptionDetails? = null,
    val dbtrAgt: String? = null,
    val endtoEndId: String? = null,
    val endtoEndIdSignature: String? = null,
    val requestorInformation: RequestorInformation? = null,
    val customerInformation: CustomerInformation? = null,
    val auditRequest: AuditRequest? = null,
    val reauthHardTokenType: Boolean? = null
)
