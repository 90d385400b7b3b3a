/*
 * Callback that turns off automatic login in the activity's view model.
 */
package com.dorridex.infinity.ui.login

internal class ResetAutoLoginCallback(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        activity.loginViewModel.setAutoLoginEnabled(false)
    }
}
