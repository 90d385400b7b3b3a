/*
 * Carries the optional parts a service response body may hold, such as encryption parameters,
 * profile, login, token and CMS content. Every field defaults to null, so a response fills in only
 * the parts it sends.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys cmsContent and livesiteId to cmsContents and liveSiteId, and cmsContents
 * can be reassigned after parsing.
 */
data class ServiceResponseBody (
    val encryptionParameterResponse: EncryptionParameterResponse? = null,
    val profile: Profile ? = null,
    val baseUrl: String ? = null,
    val content: String? = null,
    @SerializedName("cmsContent")
    var cmsContents: List<CmsContent>? = null,
    val contentId: String? = null,
    @SerializedName("livesiteId")
    val liveSiteId: String? = null,
    val loginResponse: LoginResponse? = null,
    val validateOTPResponse: ValidateOTPResponse? = null,
    val softTokenDetails: SoftTokenDetails? = null,
    val tokenDetails: TokenDetails? = null,
    val getHardTokenType: GetHardTokenType? = null,
    val loginPhraseInformation: LoginPhraseInformation? = null,
    val linkageEvaluation: LinkageEvaluation? = null,
    val gwlUser: String? = null
)
