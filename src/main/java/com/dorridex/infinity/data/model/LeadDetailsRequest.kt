package com.dorridex.infinity.data.model

import o.updateCurrentState

/**
 * Body and header are both required and non-null; neither is validated here.
 */
data class LeadDetailsRequest(
    @field:updateCurrentState(RemoteActionCompatParcelizer = "serviceRequestBody")
    val serviceRequestBody: LeadDetailsRequestBody,
    @field:updateCurrentState(RemoteActionCompatParcelizer = "serviceRequestHeader")
    val serviceRequestHeader: LeadDetailsRequestHeader,
)
