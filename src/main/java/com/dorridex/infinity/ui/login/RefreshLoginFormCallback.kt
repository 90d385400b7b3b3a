/*
 * A no-argument callback that refreshes the login form of the given activity.
 */
package com.dorridex.infinity.ui.login

internal class RefreshLoginFormCallback(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        LoginActivity.refreshLoginForm(activity)
    }
}
