/*
 * Carries a required status code and session id, plus optional login-phrase information and token
 * string.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.LoginPhraseInformation

class OtpResponse(
    val statusCode: String,
    val sessionId: String,
    val loginPhraseInformation: LoginPhraseInformation? = null,
    val tokenResponse: String? = null
)
