/*
 * Starts login, then dismisses the activity's loader with decideTimer set to true.
 */
package com.dorridex.infinity.ui.login

class LoginActivityX1A(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.startLogin()

        activity.dismissLoader(decideTimer = true)
    }
}
