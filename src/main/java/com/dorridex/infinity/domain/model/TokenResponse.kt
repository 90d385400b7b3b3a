/*
 * Holds a serial number that may be null and a required token-user flag.
 */
package com.dorridex.infinity.domain.model

data class TokenResponse(
    val tokenSerialNumber: String?,
    val tokenUser:Boolean
)
