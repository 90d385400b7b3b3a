/*
 * Prepares a retry by stopping the scheduled task executor and marking the device token
 * unverified. It then refreshes the login state without showing an error.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.ScheduledTaskRunner

internal class LoginRetryCallback(
    private val loginActivity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        ScheduledTaskRunner.shutdownExecutor()
        loginActivity.loginViewModel.setDeviceTokenVerified(false)
        // first and third arguments keep their defaults
        loginActivity.refreshLoginState(showError = false)
    }
}
