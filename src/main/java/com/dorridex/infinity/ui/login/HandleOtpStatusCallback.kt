/*
 * Callback that shows the OTP status screen for the captured response's status code, passing null
 * when the response is null.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.OtpResponse

internal class HandleOtpStatusCallback(
    private val activity: LoginActivity,
    private val response: OtpResponse?,
) : () -> Unit {
    override fun invoke() {
        activity.handleOtpStatusScreen(response?.statusCode)
    }
}
