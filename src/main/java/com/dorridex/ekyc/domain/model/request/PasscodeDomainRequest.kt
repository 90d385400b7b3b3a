/*
 * Pairs applicant and application identifiers; equality compares both strings.
 */
package com.dorridex.ekyc.domain.model.request

data class PasscodeDomainRequest(
    val applicantId : String,
    val applicationId : String,
)
