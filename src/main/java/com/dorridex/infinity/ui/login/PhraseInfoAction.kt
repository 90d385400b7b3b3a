/*
 * Dismisses login progress and shows the existing login phrase from the response. Both
 * loginPhraseInformation and its phrase must be non-null, because !! throws NullPointerException
 * otherwise.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse

internal class PhraseInfoAction(
    private val loginActivity: LoginActivity,
    private val response: LoginPhraseInformationResponse,
) : () -> Unit {
    override fun invoke() {
        loginActivity.dismissLoginProgress()
        loginActivity.showExistingLoginPhrase(
            response.loginPhraseInformation?.existingLoginPhrase!!)
    }
}
