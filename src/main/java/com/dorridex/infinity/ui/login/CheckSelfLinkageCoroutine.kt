/*
 * Asks the login view model for this device's self-linkage status, using the login response, the
 * fingerprint and the last user id, then hands a successful result on to handleSelfLinkageStatus.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.DeviceFingerPrint
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.LogHelper

private suspend fun LoginActivity.checkSelfLinkageCoroutine(
    data: LoginResponseData,
    fp: DeviceFingerPrint,
    onDeviceValidationEnd: () -> Unit,
) {
    loginViewModel.fetchSelfLinkage(
        payload = data,
        fp = fp,
        userId = AppConfig.lastUserId,
        onLoad = { retryLogin() },
        onError = { retryLogin() },
        onSuccess = { selfLinkageResponseData: SelfLinkageResponse ->
            val status = selfLinkageResponseData.statusCode.toString()
            LogHelper.instance.logMessage("checkValidateSelfLinkage response status $status")
            this.handleSelfLinkageStatus(status, selfLinkageResponseData, data, onDeviceValidationEnd)
        },
    )
}
