/*
 * Tooltip click callback that writes a debug log line, then opens the soft-token re-registration
 * dialog for the activity.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.utils.AppLogger

class ToolTipClick(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        AppLogger.logDebug("ToolTip click working....")
        AlertDialogs.showSoftTokenReRegistration(activity)
    }
}
