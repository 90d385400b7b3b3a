/*
 * Updates the vTapManager user session with the response's requester group and user IDs and passes
 * false as the third argument. If there is no requester context, each ID becomes the string
 * "null".
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class TerminateCallback(
    private val loginActivity: LoginActivity,
    private val responseData: LoginResponseData,
) : () -> Unit {
    override fun invoke() {
        loginActivity.vTapManager.updateUserSession(
            responseData.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
            responseData.serviceResponseHeader.requesterContext?.requesterUserId.toString(),
            false,
        )
    }
}
