/*
 * Finishes a successful login step. It stops the scheduled executor, marks the next load as the
 * first, copies the requester IDs into the response's customer information, and passes everything
 * to performLogin. Last, it clears the device-token-verified flag. The password array and
 * encryption parameters pass through unchanged.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.utils.AppConfig

internal class LoginSuccessCallback(
    private val loginActivity: LoginActivity,
    private val response: LoginResponse?,
    private val requesterContext: RequesterContext?,
    private val params: EncryptionParams,
    private val password: CharArray,
) : () -> Unit {
    override fun invoke() {
        ScheduledTaskRunner.shutdownExecutor()
        loginActivity.loginViewModel.setFirstLoad(true)
        // Both assignments are skipped when the response or its customerInformation is null. A
        // null requesterContext writes null into both fields, so the UserInfo below would hold the
        // string "null".
        response?.customerInformation?.groupId = requesterContext?.requesterGroupId
        response?.customerInformation?.userId = requesterContext?.requesterUserId
        loginActivity.performLogin(
            params,
            password,
            requesterContext,
            response,
            true,
            UserInfo(
                response?.customerInformation?.userId.toString(),
                response?.customerInformation?.groupId.toString()),
            false,
            null,
            AppConfig.lastUserId)
        // This runs only after performLogin returns, so the flag keeps its earlier value during
        // that call.
        loginActivity.loginViewModel.setDeviceTokenVerified(false)
    }
}
