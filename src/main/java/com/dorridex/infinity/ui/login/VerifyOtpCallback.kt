/*
 * Callback that passes the entered value as the password to LoginActivity.verifyOtpCode, along
 * with the saved login response and PIN result, and no listener.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class VerifyOtpCallback(
    private val activity: LoginActivity,
    private val data: LoginResponseData,
    private val pinResult: String,
) : (String) -> Unit {
    override fun invoke(it: String) {
        LoginActivity.verifyOtpCode(
            activity = activity,
            password = it,
            data = data,
            listener = null,
            pinResult = pinResult
        )
    }
}
