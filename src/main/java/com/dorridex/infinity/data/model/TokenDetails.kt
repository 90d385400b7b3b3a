/*
 * tokenUser is a nullable Boolean, so callers must handle null separately from false.
 */
package com.dorridex.infinity.data.model

data class TokenDetails(
    val tokenSerialNumber: String?,
    val tokenUser: Boolean?
)
