/*
 * Callback that calls the activity's resetLoginUi, like ResetLoginUiAction.
 */
package com.dorridex.infinity.ui.login

class ResetLoginUiHandler(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.resetLoginUi()
    }
}
