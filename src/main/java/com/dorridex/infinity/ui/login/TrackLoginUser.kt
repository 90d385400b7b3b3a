/*
 * Callback that registers the response's group and user IDs with LoginActivity.vTapManager,
 * passing true.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class TrackLoginUser(
    private val activity: LoginActivity,
    private val data: LoginResponseData
) : () -> Unit {
    override fun invoke() {
        // Calling toString on a null ID yields the text "null", so a missing requester context
        // still produces strings.
        LoginActivity.vTapManager(activity).setLoginUser(
            data.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
            data.serviceResponseHeader.requesterContext?.requesterUserId.toString(),
            true
        )
    }
}
