/*
 * Callback that calls the activity's resetLoginUi, like ResetLoginUiHandler.
 */
package com.dorridex.infinity.ui.login

class ResetLoginUiAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.resetLoginUi()
    }
}
