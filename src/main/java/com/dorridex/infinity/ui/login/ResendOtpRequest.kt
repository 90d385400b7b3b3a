/*
 * Suspend action that asks the activity to resend the OTP using the given response data.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class ResendOtpRequest(private val activity: LoginActivity, private val data: LoginResponseData) {
    suspend operator fun invoke() {
        activity.resendOtp(data)
    }
}
