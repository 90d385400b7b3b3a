/*
 * Callback that receives the privacy policy list and shows the policy dialog for it. It builds
 * CompleteLoginAction and LoginResponseAction from the stored login state and passes them as the
 * dialog's two callbacks. The response, context, encryption params and char array are only
 * forwarded.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.navigation.PrivacyPolicyDialog

class PolicyListAction(
    private val activity: LoginActivity,
    private val response: com.dorridex.infinity.data.model.LoginResponse?,
    private val context: com.dorridex.infinity.data.model.RequesterContext?,
    private val params: com.dorridex.infinity.domain.model.EncryptionParams,
    private val cs: CharArray,
    private val responseData: LoginResponseData
) : (java.util.ArrayList<String>?) -> Unit {
    override fun invoke(list: java.util.ArrayList<String>?) {
        // A null list shows no dialog, so neither login callback can ever run.
        list?.let {
            PrivacyPolicyDialog.showPolicy(
                activity,
                it,
                CompleteLoginAction(activity, response, context, params, cs),
                LoginResponseAction(activity, responseData)
            )
        }
    }
}
