/*
 * Callback that sets the view model's OTP-required flag to false.
 */
package com.dorridex.infinity.ui.login

internal class OtpRequiredResetD(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setOtpRequired(false)
    }
}
