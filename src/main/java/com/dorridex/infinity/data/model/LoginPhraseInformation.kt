/*
 * Holds an optional existing login phrase and a nullable flag for whether one exists, which
 * defaults to false.
 */
package com.dorridex.infinity.data.model

data class LoginPhraseInformation(
    val existingLoginPhrase: String? = null,
    val loginPhraseExists: Boolean? = false
)
