/*
 * Callback that closes the login activity by calling finish.
 */
package com.dorridex.infinity.ui.login

class DismissAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
