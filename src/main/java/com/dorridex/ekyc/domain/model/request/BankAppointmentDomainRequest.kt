package com.dorridex.ekyc.domain.model.request

/**
 * Request model for a bank appointment.
 *
 * @param location The location of the appointment.
 * @param branchCode The code of the bank branch.
 * @param dropOffReason The reason for the drop-off.
 * @param staffId The ID of the staff member (optional).
 * @param idNo The identification number of the individual (optional).
 */
data class BankAppointmentDomainRequest(
    val location: String = "",
    val branchCode: String = "",
    val dropOffReason: String,
    val staffId: String? = null,
    val idNo: String? = null
)
