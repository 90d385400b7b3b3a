/*
 * Logs in with the given password, the prior login response, a "true" flag and the device id, then
 * hands the result to OtpResponseHandler on the main thread.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoginWithOtpTask(
    private val activity: LoginActivity,
    private val password: String,
    private val data: LoginResponseData,
    private val pinResult: String,
) {
    suspend operator fun invoke() {
        // The cast is nullable, so a null result passes through, but a non-null result of another
        // type throws ClassCastException.
        val response =
            LoginActivity.loginWithPassword(
                activity,
                password.toCharArray(),
                data,
                "true",
                LoginActivity.getDeviceId(activity),
            ) as OtpResponse?

        withContext(Dispatchers.Main) {
            OtpResponseHandler(
                response = response,
                activity = activity,
                pinResult = pinResult,
            ).invoke()
        }
    }
}
