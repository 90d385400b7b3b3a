/*
 * Error callback that first refreshes the session when the activity needs it, then shows a
 * try-again alert with a generic title and the given message.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.loader.AlertDialogs

class LoginActivityZ(
    private val activity: LoginActivity,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        if (activity.isSessionRefreshNeeded) {
            activity.refreshSession(isFromRetry = false)
        }

        AlertDialogs.showTryAgainError(
            activity,
            activity.resources.getString(R.string.something_went_wrong), message
        )
    }
}
