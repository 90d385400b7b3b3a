/*
 * A no-argument callback that re-runs refreshLogin with its stored data and profile, resending OTP
 * and response with isTls off.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class ContinueLoginAction(private val activity: LoginActivity, private val data: LoginResponseData?, private val profile: String?): () -> Unit {
    override fun invoke() {
        activity.refreshLogin(data, profile, resendOtp = true, resendResponse = true, isTls = false)
    }
}
