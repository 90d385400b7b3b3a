/*
 * Callback that clears device-token verification on the view model, then hands the stored login
 * response data to the activity's onLoginResponse.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class LoginResponseAction(
    private val activity: LoginActivity,
    private val responseData: LoginResponseData
) : () -> Unit {
    override fun invoke() {
        activity.viewModel().setDeviceTokenVerified(false)
        activity.onLoginResponse(responseData)
    }
}
