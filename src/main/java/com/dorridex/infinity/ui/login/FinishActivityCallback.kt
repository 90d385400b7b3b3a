/*
 * Callback that closes the login activity when invoked.
 */
package com.dorridex.infinity.ui.login

internal class FinishActivityCallback(
    private val activity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
