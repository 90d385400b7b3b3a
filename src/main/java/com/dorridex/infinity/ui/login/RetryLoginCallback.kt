/*
 * Dismisses the login progress indicator first, then clears the login fields.
 */
package com.dorridex.infinity.ui.login

internal class RetryLoginCallback(
    private val loginActivity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        loginActivity.dismissLoginProgress()
        loginActivity.clearLoginFields()
    }
}
