/*
 * Plain class rather than data class, so equality is by reference; both fields default to null,
 * and the phrase information can be reassigned.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.LoginPhraseInformation

class LoginPhraseInformationResponse(

        val statusCode: String? = null,

        var loginPhraseInformation: LoginPhraseInformation? = null

)
