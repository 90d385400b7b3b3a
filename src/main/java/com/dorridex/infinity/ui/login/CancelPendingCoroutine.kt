/*
 * Suspends the caller while the activity's cancelPendingAction runs on the IO dispatcher, and
 * resumes once that call returns.
 */
package com.dorridex.infinity.ui.login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cancelPendingCoroutine(loginActivity: LoginActivity) {
    withContext(Dispatchers.IO) { loginActivity.cancelPendingAction() }
}
