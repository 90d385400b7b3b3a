/*
 * Starts a coroutine in the given scope that passes true to the activity's launch-state handler.
 */
package com.dorridex.infinity.ui.login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchLargeCorporateFlow(
    private val scope: CoroutineScope,
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        scope.launch { activity.handleLaunchState(true) }
    }
}
