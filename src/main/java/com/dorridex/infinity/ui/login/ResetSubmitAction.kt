/*
 * Builds a callback that turns auto-login off, with the same effect as disableLoadingAction.
 */
package com.dorridex.infinity.ui.login

private fun LoginActivity.resetSubmitAction(): () -> Unit {
    return { viewModel.setAutoLoginAllowed(false) }
}
