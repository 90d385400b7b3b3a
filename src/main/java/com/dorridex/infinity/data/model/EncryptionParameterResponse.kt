/*
 * Wraps a nullable EncryptionInformation, so callers must handle its absence.
 */
package com.dorridex.infinity.data.model

data class EncryptionParameterResponse (
    val encryptionInformation: EncryptionInformation?
)
