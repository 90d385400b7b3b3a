/*
 * Nullable soft-token state fields; callers may omit tokenType, which then stays null.
 */
package com.dorridex.infinity.data.model

data class SoftTokenDetails(
    val tokenSerialNumber: String?,
    val status: String?,
    val ackStatus: String?,
    val timeRemainingToActivateInSecs: Int?,
    val tokenType: String? = null
)
