/*
 * Callback that clears the activity's login fields and does nothing else.
 */
package com.dorridex.infinity.ui.login

internal class ResetLoginOnly(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.resetLoginFields()
    }
}
