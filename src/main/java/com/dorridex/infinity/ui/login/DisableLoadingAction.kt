/*
 * Builds a callback that turns auto-login off in the view model.
 */
package com.dorridex.infinity.ui.login

private fun LoginActivity.disableLoadingAction(): () -> Unit {
    return { viewModel.setAutoLoginAllowed(false) }
}
