/*
 * Suspend action that asks the activity to resend the login request using the given response data.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class ResendLoginRequest(private val activity: LoginActivity, private val data: LoginResponseData) {
    suspend operator fun invoke() {
        activity.resendLogin(data)
    }
}
