/*
 * Callback that receives the entered token. It clears device-token verification and puts the
 * soft-token dialog's OTP field into a loading state. It then logs in with that token, the stored
 * response data, the account name and the stored extra string.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.loader.SoftTokenDialogManager

class OtpCompletionAction(
    private val activity: LoginActivity,
    private val responseData: LoginResponseData,
    private val extra: String
) : (String) -> Unit {
    override fun invoke(extraToken: String) {
        activity.viewModel().setDeviceTokenVerified(false)
        // If the dialog holds no OTP field, only this loader update is skipped, and the login call
        // below still runs.
        SoftTokenDialogManager.instance.otpInputField?.loaderState = LoaderState.Loading()
        activity.loginWithToken(extraToken, responseData, activity.accountName(), extra)
    }
}
