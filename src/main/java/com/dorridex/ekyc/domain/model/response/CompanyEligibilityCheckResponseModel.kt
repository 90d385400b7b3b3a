/*
 * Carries a company eligibility check result: application identifiers, status code and
 * description, plus a generatePasscode flag.
 */
package com.dorridex.ekyc.domain.model.response

import androidx.annotation.Keep

@Keep
data class CompanyEligibilityCheckResponseModel(
    val applicationRefId: String,
    val applicationId: String,
    val applicantId: String,
    val statusCode: String,
    val generatePasscode: Boolean,
    val statusDescription: String
)
