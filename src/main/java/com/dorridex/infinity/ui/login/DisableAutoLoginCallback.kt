/*
 * Turns auto-login off on the view model when called as a no-argument callback.
 */
package com.dorridex.infinity.ui.login

internal class DisableAutoLoginCallback(
    private val viewModel: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.setAutoLoginAllowed(false)
    }
}
