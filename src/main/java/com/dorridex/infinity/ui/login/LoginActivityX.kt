/*
 * Callback that passes an alert confirmation to the activity's onAlertConfirmed handler.
 */
package com.dorridex.infinity.ui.login

class LoginActivityX(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.onAlertConfirmed()
    }
}
