/*
 * Callback that shows the session-expired dialog on the login activity, passing null as its second
 * argument.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs

class ShowDialogAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        AlertDialogs.showSessionExpired(activity, null)
    }
}
