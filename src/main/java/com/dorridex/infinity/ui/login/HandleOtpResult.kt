/*
 * Routes an OTP generation response: one specific status code goes to OTP login, and any other
 * code, including a null response, goes to the general response handler.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class HandleOtpResult(
    private val response: OtpResponse?,
    private val activity: LoginActivity,
    private val s: String?,
    private val data: LoginResponseData?,
) {
    operator fun invoke() {
        if (response?.statusCode == "LOG-SUC-200-004") {
            activity.goToLoginWithOTP(s, response)
        } else {
            activity.handleOTPResponse(response, data, s)
        }
    }
}
