/*
 * Runnable that applies two login-state flags, finishes login setup and refreshes login views in
 * that order, then runs the optional callback.
 */
package com.dorridex.infinity.ui.login

class RunAfterDelay(private val activity: LoginActivity,
                    private val primaryState: Boolean,
                    private val secondaryState: Boolean,
                    private val callback: (() -> Unit)?
) : Runnable {
    override fun run() {
        activity.updateLoginState(primaryState, secondaryState)
        activity.finishLoginSetup()
        activity.updateLoginViews()
        // A null callback is skipped.
        callback?.invoke()
    }
}
