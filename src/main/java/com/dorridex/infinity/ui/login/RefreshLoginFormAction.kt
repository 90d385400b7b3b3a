/*
 * Binds LoginActivity.refreshLoginForm to one activity as a no-argument callback.
 */
package com.dorridex.infinity.ui.login

internal class RefreshLoginFormAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        LoginActivity.refreshLoginForm(activity)
    }
}
