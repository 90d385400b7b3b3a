package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse

/**
 * Passes the login phrase information of a successful result to the callback
 */
class LoginPhraseSuccessHandler(
    private val callback: (LoginPhraseInformationResponse) -> Unit,
    private val result: ResultWrapper<LoginPhraseInformationResponse>
) {

    fun run() {
        // Call only with a Success result; otherwise the cast throws ClassCastException before the
        // callback runs.
        callback((result as ResultWrapper.Success).value!!)
    }
}
