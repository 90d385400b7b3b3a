/*
 * Picks the startup path when the login-state check reports no login, and does nothing further
 * when logged in.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.utils.AppConfig

class ResolveStartup(private val activity: LoginActivity) {
    suspend operator fun invoke() {
        val isLoggedIn = activity.checkLoginState()
        if (!isLoggedIn) {
            // An active session flag means a blocked notice with a retry; otherwise login proceeds
            // directly.
            if (AppConfig.isSessionActive) {
                activity.showBlockedNotice(RetryAction(activity))
            } else {
                activity.proceedToLogin()
            }
        }
    }
}
