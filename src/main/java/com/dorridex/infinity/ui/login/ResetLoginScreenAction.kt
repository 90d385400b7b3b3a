/*
 * Binds LoginActivity.resetLoginScreen to one activity as a no-argument callback.
 */
package com.dorridex.infinity.ui.login

internal class ResetLoginScreenAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        LoginActivity.resetLoginScreen(activity)
    }
}
