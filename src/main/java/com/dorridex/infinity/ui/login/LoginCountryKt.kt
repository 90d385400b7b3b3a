package com.dorridex.infinity.ui.login

import com.dorridex.infinity.utils.CountryUtils
import java.util.Locale

/**
 * Returns the country code if it is one of the branch country codes, else an empty string
 */
fun LoginViewModel.filterSupportedCountry(countryCode: String): String {
    // The uppercased code is matched, but the input keeps its own casing, e.g. "sg" stays "sg".
    return if (CountryUtils.branchCountryCodes
            .contains(countryCode.uppercase(Locale.getDefault()))
    ) {
        countryCode
    } else ""
}

/**
 * Return the default country index
 */
fun LoginViewModel.getDefaultIndex(): Int {
    return 0
}

fun isLoginInputValid(orgId: String, userId: String, password: String): Boolean =
    orgId.isNotBlank() && userId.isNotBlank() && password.isNotBlank()

fun isNextInputValid(orgId: String, userId: String): Boolean =
    orgId.isNotBlank() && userId.isNotBlank()
