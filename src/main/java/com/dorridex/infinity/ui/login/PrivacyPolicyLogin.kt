/*
 * Suspending entry point that asks the view model to fetch the privacy policy in the current
 * language. ContinueSessionMessageAction is the failure callback and PolicyListAction handles the
 * returned list.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.navigation.LanguageManager
import java.util.Locale

suspend fun startPrivacyPolicyLogin(
    activity: LoginActivity,
    data: LoginResponseData,
    response: com.dorridex.infinity.data.model.LoginResponse?,
    context: com.dorridex.infinity.data.model.RequesterContext?,
    params: com.dorridex.infinity.domain.model.EncryptionParams,
    cs: CharArray
) {
    // The language code is lowercased with the default locale, and a null language is passed on as
    // null.
    activity.viewModel().fetchPrivacyPolicy(
        data,
        LanguageManager.getCurrentLanguage(activity)?.lowercase(Locale.getDefault()),
        onFailure = ContinueSessionMessageAction(activity),
        onPolicyList = PolicyListAction(activity, response, context, params, cs, data)
    )
}
