/*
 * Turns auto-login on and marks the approve notification as never to be shown again. The second
 * step is skipped if sessionStore is null.
 */
package com.dorridex.infinity.ui.login

internal class EnableAutoLoginCallback(
    private val loginActivity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        loginActivity.viewModel.setAutoLoginAllowed(true)
        loginActivity.sessionStore?.setNeverShowApproveNotificationAgain(true)
    }
}
