/*
 * A no-argument callback that resets the login activity's screen.
 */
package com.dorridex.infinity.ui.login

class ResetLoginScreen(private val activity: LoginActivity): () -> Unit{
    override fun invoke() {
        activity.resetScreen()
    }
}
