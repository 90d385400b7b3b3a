/*
 * A callback that registers a login response's requester ids with the activity's VTapManager.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class RegisterRequesterAction(private val activity: LoginActivity, private val loginSuccess: LoginResponseData) : () -> Unit {
    override fun invoke() {
        // If requesterContext or an id is null, toString() passes the literal string "null". The
        // final argument is always false.
        LoginActivity.getVTapManager(activity).registerRequester(loginSuccess.serviceResponseHeader.requesterContext?.requesterGroupId.toString(), loginSuccess.serviceResponseHeader.requesterContext?.requesterUserId.toString(), false)
    }
}
