/*
 * Calls booleanEvent's MediaBrowserCompatCustomActionResultReceiver with true on the held
 * activity's view model.
 */
package com.dorridex.infinity.ui.splash

private class SplashCallbackAction(
    private val activity: SplashActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.booleanEvent
            .MediaBrowserCompatCustomActionResultReceiver(true)
    }
}
