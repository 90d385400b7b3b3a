/*
 * A callback that shows the session-timeout alert for the activity, passing null for both of its
 * remaining arguments.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs

internal class ShowLoginTimeoutAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        AlertDialogs.showSessionTimeout(activity, null, null)
    }
}
