/*
 * Wraps a single suspending call so callers can run the form refresh from a coroutine.
 */
package com.dorridex.infinity.ui.login

/**
 * Updates the login form.
 */
internal class ReloadLoginState(
    private val activity: LoginActivity,
) {
    suspend operator fun invoke() {
        activity.updateLoginForm(true)
    }
}
