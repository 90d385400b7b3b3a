/*
 * Stops scheduled tasks. If a session is active, it asks the user to terminate that session before
 * logging in; otherwise it starts login directly.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.utils.AppConfig

class LoginActivityX1(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        ScheduledTaskRunner.shutdownExecutor()
        if (AppConfig.isSessionActive) {
            AlertDialogs.showTerminateSession(activity, LoginActivityX1A(activity))
        } else {
            activity.startLogin()
        }
    }
}
