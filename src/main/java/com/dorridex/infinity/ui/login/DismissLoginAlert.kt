/*
 * Callback that closes the current alert and asks the activity to focus input without forcing the
 * keyboard open.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.AlertDialogs

internal class DismissLoginAlert(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        activity.showKeyboard(forceShow = false, requestFocus = true)
        AlertDialogs.dismissAlert()
    }
}
