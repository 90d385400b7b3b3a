/*
 * Bundles eleven string fields, each nullable and defaulting to null, so any subset can be set by
 * name.
 */
package com.dorridex.infinity.data.model

/**
 * Flag-like values such as isHardTokenType are held as strings, not booleans.
 */
data class EncryptionInformation(
    val onetimeSaltKey: String? = null,
    val encryptedPassword: String? = null,
    val publicKey: String? = null,
    val e2eeSid: String? = null,
    val ssoSessionId: String? = null,
    val pkId: String? = null,
    val publicComponent: String? = null,
    val isHardTokenType: String? = null,
    val setTokenPreference: String? = null,
    val sKeyBuffer: String? = null,
    val appLoggerFiles: String? = null,
)
