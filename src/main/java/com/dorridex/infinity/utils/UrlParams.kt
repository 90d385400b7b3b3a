/*
 * String extensions that URL-decode the whole string, parse it as a Uri and read query parameters,
 * giving an empty string when a parameter is missing. The eKYC checks compare the redirect and
 * country parameters case-insensitively.
 */
package com.dorridex.infinity.utils

import android.net.Uri
import com.dorridex.infinity.utils.AppConstants.QueryParam
import java.net.URLDecoder

fun String.getRedirectParam(): String {
    return getQueryParameter(QueryParam.REDIRECT.data)
}

fun String.getQueryParameter(queryParameter: String): String {
    // Decoding first lets a fully percent-encoded link be parsed; a value such as "a%26b" also
    // becomes "a&b" and is split into two parameters.
    val decodedData = URLDecoder.decode(this, "UTF-8")
    val uri = Uri.parse(decodedData)
    return uri.getQueryParameter(queryParameter) ?: ""
}

fun String.hasCountryCode(countryCode: String = CountryUtils.selectedCountry ?: ""): Boolean {
    return getQueryParameter(QueryParam.COUNTRY_CODE.data).equals(countryCode, ignoreCase = true)
}

fun String.isEkycRedirect(): Boolean {
    return getQueryParameter(QueryParam.REDIRECT.data).equals("ekyc", ignoreCase = true)
}

/**
 * True only when the redirect parameter equals "ekyc" and the country parameter equals
 * countryCode, both ignoring case.
 */
fun String.isEkycWithCountryCode(countryCode: String = CountryUtils.selectedCountry ?: ""): Boolean {
    return isEkycRedirect() && hasCountryCode(countryCode)
}
