/*
 * Callback that registers a profile through the activity's VTapManager, passing the requester
 * group and user ids with the flag true.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class VTapProfileAllowAction(
    private val activity: LoginActivity,
    private val responseData: LoginResponseData
) : () -> Unit {
    override fun invoke() {
        // With a null requester context, both ids reach registerProfile as the text "null".
        activity.vTapManager().registerProfile(
            responseData.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
            responseData.serviceResponseHeader.requesterContext?.requesterUserId.toString(),
            true
        )
    }
}
