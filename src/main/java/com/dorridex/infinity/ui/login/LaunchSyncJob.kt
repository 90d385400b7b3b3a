/*
 * Callback that starts SyncSuspendAction in a coroutine launched from the activity, so a plain
 * callback can run suspend work.
 */
package com.dorridex.infinity.ui.login

import kotlinx.coroutines.launch

class LaunchSyncJob(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.launch {
            SyncSuspendAction(activity)()
        }
    }
}
