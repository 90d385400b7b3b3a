/*
 * Requests the hard-token type from the login API, using the requester context and logon header of
 * a prior login response plus the selected country, and returns the wrapped encryption OTP
 * parameters.
 */
package com.dorridex.infinity.ui.login

import app.logging.AppLogger
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.CountryUtils

internal class HardTokenCheckTask(
    private val password: CharArray,
    private val isHardToken: String,
    private val activity: LoginActivity,
    private val data: LoginResponseData,
) {
    suspend operator fun invoke(): ResultWrapper<EncryptionOtpParams> {
        AppLogger.log("After $password")
        AppLogger.log("isHardToken $isHardToken")

        // Only the exact string "true" sets normalToken; "True", "1" or an empty string all give
        // false.
        val isNormalToken = isHardToken.contentEquals("true")

        return LoginActivity.getLoginApi(activity).getHardTokenType(
            requesterContext = data.serviceResponseHeader.requesterContext,
            logonHeader = data.header,
            country = CountryUtils.Instance.selectedCountry,
            normalToken = isNormalToken,
        )
    }
}
