/*
 * A no-argument callback that retries login through refreshLogin, using the same flags as
 * ContinueLoginAction.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class LoginRetryAction(private val activity: LoginActivity, private val data: LoginResponseData?, private val profile: String?): () -> Unit{
    override fun invoke() {
        activity.refreshLogin(data, profile, resendOtp = true, resendResponse = true, isTls = false)
    }
}
