/*
 * Callback that stops the scheduled task runner, marks the login view model as driven by the
 * scheduler, and then resumes login through continueLogin with the captured encryption params,
 * requester context and response.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.utils.AppConfig

class LoginActivityW1(
    private val activity: LoginActivity,
    private val params: EncryptionParams,
    private val cs: CharArray,
    private val context: RequesterContext,
    private val response: LoginResponse
) : () -> Unit {
    override fun invoke() {
        ScheduledTaskRunner.shutdownExecutor()
        activity.loginViewModel.isFromScheduler = true
        activity.continueLogin(
            params,
            cs.copyOf(),
            context,
            response,
            false,
            UserInfo(activity.companyId, activity.userId),
            activity.loginViewModel.accountSharing,
            false,
            AppConfig.lastUserId
        )
    }
}
