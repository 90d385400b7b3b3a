/*
 * Callback that switches off automatic login, with the same effect as ClearAutoLoginAction.
 */
package com.dorridex.infinity.ui.login

class DisableAutoLoginAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setAutoLoginAllowed(false)
    }
}
