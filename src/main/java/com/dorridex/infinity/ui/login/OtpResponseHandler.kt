/*
 * Passes a non-null OTP response with the PIN result to LoginActivity.handleOtpResponse; a null
 * response does nothing.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.OtpResponse

internal class OtpResponseHandler(
    private val response: OtpResponse?,
    private val activity: LoginActivity,
    private val pinResult: String,
) {
    suspend operator fun invoke() {
        response?.let { otp -> LoginActivity.handleOtpResponse(activity, otp, pinResult) }
    }
}
