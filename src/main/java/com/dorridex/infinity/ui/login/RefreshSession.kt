/*
 * Suspend action that re-runs the activity's login-state check and ignores its result.
 */
package com.dorridex.infinity.ui.login

class RefreshSession(private val activity: LoginActivity) {
    suspend operator fun invoke() {
        activity.checkLoginState()
    }
}
