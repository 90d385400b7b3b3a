/*
 * Suspends while the OTP request helper runs on the IO dispatcher.
 */
package com.dorridex.infinity.ui.login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginActivity.loginActivityZ0() {
    withContext(Dispatchers.IO) {
        loginActivityZ0A()
    }
}
