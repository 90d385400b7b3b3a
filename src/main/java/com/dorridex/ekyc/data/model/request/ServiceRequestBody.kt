/*
 * Pairs a non-null applicant ID with a non-null application ID.
 */
package com.dorridex.ekyc.data.model.request

data class ServiceRequestBody(
    val applicantId: String,
    val applicationId: String
)
