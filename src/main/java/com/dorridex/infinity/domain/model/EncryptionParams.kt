/*
 * Bundles key, salt, session, status and user strings; only pkId is nullable, and the rest default
 * to empty.
 */
package com.dorridex.infinity.domain.model

class EncryptionParams(
    val publicComponent: String = "",
    val publicKey: String = "",
    val onetimeSaltKey: String = "",
    val e2eesid: String = "",
    val ssoSessionId: String = "",
    val pkId: String? = null,
    val statusCode: String = "",
    val gwlUser: String = ""
)
