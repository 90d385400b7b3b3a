/*
 * Payload of identifiers plus encrypted data, where every field is optional and defaults to null.
 */
package com.dorridex.infinity.data.model

data class ContinueAuditQueryE2E(
    val uid: String? = null,
    val groupId: String? = null,
    val encryptedData: String? = null,
    val sessionId: String? = null,
    val traceId: String? = null
)
