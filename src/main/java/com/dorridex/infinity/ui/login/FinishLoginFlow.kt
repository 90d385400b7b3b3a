/*
 * Suspending wrapper that runs the activity's finishLoginFlow from coroutine code.
 */
package com.dorridex.infinity.ui.login

suspend fun runFinishLoginFlow(activity: LoginActivity) {
    activity.finishLoginFlow()
}
