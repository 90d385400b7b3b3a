package com.dorridex.infinity.data.model

import o.updateCurrentState

/**
 * Carries only the device id, which is non-null but never checked for emptiness.
 */
data class LeadDetailsRequestBody(
    @field:updateCurrentState(RemoteActionCompatParcelizer = "deviceId")
    val deviceId: String,
)
