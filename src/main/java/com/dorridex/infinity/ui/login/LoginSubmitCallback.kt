/*
 * Marks the device token unverified in the view model, then runs LoginWithOtpTask with the entered
 * value in a GlobalScope coroutine.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LoginSubmitCallback(
    private val activity: LoginActivity,
    private val data: LoginResponseData,
    private val pinResult: String,
) : (String) -> Unit {
    override fun invoke(it: String) {
        LoginActivity.getLoginViewModel(activity).deviceTokenVerified = false
        // Returns at once; the task delivers its result on the main thread.
        GlobalScope.launch {
            LoginWithOtpTask(activity, it, data, pinResult).invoke()
        }
    }
}
