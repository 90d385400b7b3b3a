package com.dorridex.infinity.navigation

interface SsoUrlProvider {
    val baseUrl: String

    fun tokenLoginUrl(type: String): String

    val clientId: String
    val tokenUrl: String
    val redirectUri: String

    fun safmUrl(): String

    /**
     * Overrides inherit these defaults and cannot redeclare them, so callers that omit arguments
     * always pass type "N" and an empty extra.
     */
    fun toSSOLoginUrl(type: String = "N", extra: String = ""): String

    fun loginUrl(): String

    fun logoutUrl(): String

    fun buildUrl(segment: String, param: String, extra: String): String

    fun homeUrl(): String

    fun registrationUrl(): String

    fun forgotPasswordUrl(): String

    fun resetPasswordUrl(): String

    fun activationUrl(): String

    fun toSsoAuthoriseUrl(tokenType: String): String

    fun helpUrl(): String

    fun contactUsUrl(): String

    fun faqUrl(): String

    fun termsUrl(): String

    fun privacyUrl(): String
}
