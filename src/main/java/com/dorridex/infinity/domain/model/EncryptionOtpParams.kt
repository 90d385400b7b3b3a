/*
 * Bundles key, salt, session and identifier strings with a hard-token flag; strings default to
 * empty.
 */
package com.dorridex.infinity.domain.model

/**
 * This is a plain class rather than a data class, so instances compare by reference.
 */
class EncryptionOtpParams(
    val publicComponent: String = "",
    val publicKey: String = "",
    val onetimeSaltKey: String = "",
    val e2eesid: String = "",
    val ssoSessionId: String = "",
    val isHardTokenType: Boolean = false,
    val pkId: String = ""
)
