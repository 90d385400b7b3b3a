/*
 * Callback that sends the login activity on to its login flow.
 */
package com.dorridex.infinity.ui.login

class RetryAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() { activity.proceedToLogin() }
}
