/*
 * Counterpart of VTapProfileAllowAction that registers the profile with the flag false.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

class VTapProfileDenyAction(
    private val activity: LoginActivity,
    private val responseData: LoginResponseData
) : () -> Unit {
    override fun invoke() {
        // With a null requester context, both ids reach registerProfile as the text "null".
        activity.vTapManager().registerProfile(
            responseData.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
            responseData.serviceResponseHeader.requesterContext?.requesterUserId.toString(),
            false
        )
    }
}
