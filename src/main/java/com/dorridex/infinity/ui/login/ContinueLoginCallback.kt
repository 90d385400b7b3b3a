/*
 * Stores a login response and phrase so that the activity's continueLogin can run later as a
 * no-argument callback. The flags are fixed: device verified, fallback user, and not core banking.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class ContinueLoginCallback(
    private val loginActivity: LoginActivity,
    private val responseData: LoginResponseData,
    private val phrase: String,
) : () -> Unit {
    override fun invoke() {
        loginActivity.continueLogin(
            responseData,
            phrase,
            isDeviceVerified = true,
            isFallBackUser = true,
            isCoreBanking = false,
        )
    }
}
