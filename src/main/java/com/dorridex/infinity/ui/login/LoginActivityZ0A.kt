/*
 * Requests an OTP using the stored login response, its header and the selected country.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.utils.CountryUtils

internal suspend fun LoginActivity.loginActivityZ0A() {
    loginApiService.requestOtp(
        loginResponseData,
        loginResponseData?.header,
        CountryUtils.selectedCountry
    )
}
