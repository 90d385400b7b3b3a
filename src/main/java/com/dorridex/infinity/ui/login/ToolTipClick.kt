package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs
import logging.util.AppLogger

/**
 * Click handler that logs the tap, then opens the soft token re-registration dialog.
 */
class ToolTipClick(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        AppLogger.d("ToolTip click working....")
        AlertDialogs.showSoftTokenReRegistration(activity)
    }
}
