/*
 * Calls the activity's resetLoginFields when invoked as a no-argument callback.
 */
package com.dorridex.infinity.ui.login

internal class ResetLoginCallback(
    private val loginActivity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        loginActivity.resetLoginFields()
    }
}
