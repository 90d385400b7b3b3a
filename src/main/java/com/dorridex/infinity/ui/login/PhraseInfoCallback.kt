/*
 * Receives phrase information and passes a PhraseInfoAction for it to hideLoaderThen, so the
 * phrase is shown through that call after the loader is hidden.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import com.dorridex.infinity.loader.LoaderManager

internal class PhraseInfoCallback(
    private val loginActivity: LoginActivity,
) : (LoginPhraseInformationResponse) -> Unit {
    override fun invoke(response: LoginPhraseInformationResponse) {
        LoaderManager.hideLoaderThen(PhraseInfoAction(loginActivity, response))
    }
}
