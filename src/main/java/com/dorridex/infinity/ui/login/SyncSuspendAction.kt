/*
 * Runs onSessionActive when AppNavigator reports the app in the foreground; otherwise it re-checks
 * the login state.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.AppNavigator

class SyncSuspendAction(private val activity: LoginActivity) {
    suspend operator fun invoke() {
        if (AppNavigator.isAppInForeground(activity)) {
            activity.onSessionActive()
        } else {
            activity.checkLoginState()
        }
    }
}
