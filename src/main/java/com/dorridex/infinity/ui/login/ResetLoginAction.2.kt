/*
 * Callback that resets login state through LoginActivity's static helper.
 */
package com.dorridex.infinity.ui.login

internal class ResetLoginAction(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        LoginActivity.resetLoginState(activity)
    }
}
