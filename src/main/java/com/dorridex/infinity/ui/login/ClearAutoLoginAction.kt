/*
 * Callback that switches off automatic login on the activity's view model.
 */
package com.dorridex.infinity.ui.login

class ClearAutoLoginAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setAutoLoginAllowed(false)
    }
}
