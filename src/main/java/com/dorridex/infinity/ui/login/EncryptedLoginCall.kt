/*
 * Fetches one-time encryption parameters from the login view model and, when they exist, sends an
 * end-to-end encrypted login request through its repository with the password and device id.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.UobE2ERequest
import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class EncryptedLoginCall(
    private val viewModel: LoginViewModel,
    private val password: String,
    private val deviceId: String
) {
    suspend operator fun invoke(): ResultWrapper<LoginResponseData>? {
        viewModel.setLoginInProgress(false)
        // If there are no parameters, the call returns null and never reaches the repository.
        val encryptionParams = viewModel.getEncryptionParams() ?: return null
        return viewModel.loginRepository.loginE2E(
            UobE2ERequest(
                encryptionParams.onetimeSaltKey,
                encryptionParams.pkId ?: "",
                password
            ),
            deviceId
        )
    }
}
