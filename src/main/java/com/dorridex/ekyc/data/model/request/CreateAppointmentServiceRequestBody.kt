/*
 * Holds location, drop-off reason and branch code; staffId and idNo default to null and may be
 * omitted.
 */
package com.dorridex.ekyc.data.model.request

data class CreateAppointmentServiceRequestBody(
    val location: String,
    val dropOffReason: String,
    val branchCode: String,
    val staffId: String? = null,
    val idNo: String? = null
)
