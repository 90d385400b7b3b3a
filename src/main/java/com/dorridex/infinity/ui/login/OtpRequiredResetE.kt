package com.dorridex.infinity.ui.login

internal class OtpRequiredResetE(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        // Only clears otpRequired, so calling this repeatedly has the same effect.
        LoginActivity.getLoginViewModel(activity).otpRequired = false
    }
}
