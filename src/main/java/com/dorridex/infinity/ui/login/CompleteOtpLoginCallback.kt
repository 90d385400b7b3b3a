/*
 * Callback run after an OTP login step. An already registered soft token is cleaned up and the
 * user goes to the biometric screen; otherwise the OTP status screen is chosen by the response's
 * status code.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class CompleteOtpLoginCallback(
    private val activity: LoginActivity,
    private val data: LoginResponseData?,
    private val s: String?,
    private val response: OtpResponse?,
) : () -> Unit {
    override fun invoke() {
        if (activity.isSoftTokenAlreadyRegistered(data)) {
            activity.cleanUpSoftToken()
            activity.redirectToBiometric(data, s, isOtp = true, false, false)
        } else {
            activity.handleOtpStatusScreen(response?.statusCode)
        }
    }
}
