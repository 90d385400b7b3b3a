/*
 * Declares what a single-sign-on source must provide: base, token, logout, authorize, callback and
 * redirect addresses, identifiers and request values, plus helpers that build login URLs and
 * queries and encode parameters. All values come from the implementing class.
 */
package com.dorridex.infinity.navigation

interface SsoUrlProvider {
    fun getBaseUrl(): String

    fun buildUrl(supportedCountry: String): String

    fun getClientId(): String
    fun getTokenUrl(): String
    fun getRedirectUri(): String

    fun getLogoutUrl(): String

    fun toSSOLoginUrl(type: String = "N", extra: String = ""): String

    fun getAuthorizeUrl(): String

    fun getCallbackUrl(): String

    fun buildQuery(indexPath: String, isTraverParam: String, query: String): String

    fun getScope(): String

    fun getState(): String

    fun getNonce(): String

    fun getResponseType(): String

    fun getIssuer(): String

    fun encodeParam(statusCode: String): String

    fun getUserAgent(): String

    fun getLocale(): String

    fun getEnvironment(): String

    fun getVersion(): String

    fun getAppId(): String

    fun getBookFxUrl(): String
}
