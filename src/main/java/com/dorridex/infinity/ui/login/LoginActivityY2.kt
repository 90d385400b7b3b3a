/*
 * Stops scheduled tasks, then refreshes the session as a retry flagged as coming from the
 * scheduler.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.ScheduledTaskRunner

class LoginActivityY2(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        ScheduledTaskRunner.shutdownExecutor()
        activity.refreshSession(isFromRetry = true, isFromScheduler = true)
    }
}
