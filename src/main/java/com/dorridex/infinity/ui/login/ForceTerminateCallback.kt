/*
 * Updates the vTapManager user session with the requester group and user IDs from a login response
 * and passes true as the third argument. If there is no requester context, toString turns each ID
 * into the string "null".
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class ForceTerminateCallback(
    private val loginActivity: LoginActivity,
    private val responseData: LoginResponseData,
) : () -> Unit {
    override fun invoke() {
        loginActivity.vTapManager.updateUserSession(
            responseData.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
            responseData.serviceResponseHeader.requesterContext?.requesterUserId.toString(),
            true,
        )
    }
}
