package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.loader.AlertDialogs

/**
     * Callback that dismisses the current alert, stops the scheduled tasks and resets the login screen.
     */
    internal class ResetLoginAction(
        private val activity: LoginActivity,
    ) : () -> Unit {
        override fun invoke() {
            // Dismiss the alert and reset the login screen.
            AlertDialogs.dismissAlert()
            // Scheduled tasks are stopped before the screen is reset.
            ScheduledTaskRunner.shutdownExecutor()
            // finishActivity false keeps the activity open; isUserReset marks the reset as
            // user-triggered.
            activity.resetLoginFields(false, true)
        }
    }
