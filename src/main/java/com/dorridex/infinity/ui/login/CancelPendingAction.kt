/*
 * Clears the stored login profile when a session store is present.
 */
package com.dorridex.infinity.ui.login

internal suspend fun LoginActivity.cancelPendingAction() {
    sessionStore?.clearLoginProfile()
}
