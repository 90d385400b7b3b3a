/*
 * Suspending flow that requests an OTP with the given value as a char array. On the main thread,
 * it then routes a non-null response through HandleOtpResult.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubmitOtpFlow(
    private val activity: LoginActivity,
    private val s: String,
    private val data: LoginResponseData?,
    private val s1: String?,
    private val s2: String?,
) {
    suspend operator fun invoke() {
        val response = activity.doGenerateOtpCall(
            s.toCharArray(),
            data,
            "false",
            s1,
        )
        // A null response ends the flow with nothing shown.
        if (response != null) {
            withContext(Dispatchers.Main) {
                HandleOtpResult(response, activity, s2, data).invoke()
            }
        }
    }
}
