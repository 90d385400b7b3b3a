/*
 * Nullable status code and encrypted payload, so code that reads this response must handle either
 * one being missing.
 */
package com.dorridex.infinity.data.model

data class UobE2EResponse(
    val statusCode: String?,
    val encryptedData: String?
)
