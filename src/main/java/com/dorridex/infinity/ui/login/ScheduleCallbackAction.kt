/*
 * Shuts down the current scheduled-task executor first, then calls scheduleCallback with 4, the
 * activity, 5L and the app's timeout unit.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.utils.AppConstants

internal class ScheduleCallbackAction(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        ScheduledTaskRunner.shutdownExecutor()
        ScheduledTaskRunner.scheduleCallback(
            4,
            activity,
            5L,
            AppConstants.Instance.timeoutUnit,
        )
    }
}
