/*
 * Callback that completes a login from stored login state, built by PolicyListAction as one of the
 * two callbacks handed to the privacy policy dialog. It first sets the first-load flag, then
 * copies the requester group and user ids into the response's customer information. It passes
 * everything to the activity's completeLogin as a quick-balance login that did not come from a
 * soft token. Finally it clears device-token verification and dismisses the policy dialog.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.navigation.PrivacyPolicyDialog
import com.dorridex.infinity.utils.AppConfig

class CompleteLoginAction(
    private val activity: LoginActivity,
    private val response: com.dorridex.infinity.data.model.LoginResponse?,
    private val context: com.dorridex.infinity.data.model.RequesterContext?,
    private val params: com.dorridex.infinity.domain.model.EncryptionParams,
    private val cs: CharArray
) : () -> Unit {
    override fun invoke() {
        activity.viewModel().setFirstLoad(true)
        // With a null context both ids become null, and the toString calls below then produce the
        // text "null".
        response?.customerInformation?.groupId = context?.requesterGroupId
        response?.customerInformation?.userId = context?.requesterUserId
        val userId = response?.customerInformation?.userId
        activity.completeLogin(
            params,
            cs,
            context,
            response,
            true,
            UserInfo(userId.toString(), response?.customerInformation?.groupId.toString()),
            isFromSoftToken = false,
            isQuickBalanceLogin = true,
            previousLoginId = AppConfig.lastUserId
        )
        // These steps run only after completeLogin returns.
        activity.viewModel().setDeviceTokenVerified(false)
        PrivacyPolicyDialog.dismissDialog()
    }
}
