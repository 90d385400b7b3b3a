/*
 * Bundles company identity, contact and optional routing values immutably.
 */
package com.dorridex.ekyc.domain.model.request

/**
 * No defaults: pass null explicitly for nullable fields.
 */
data class CompanyEligibilityDomainRequest(
    val companyIdNew: String,
    val companyName: String,
    val companyType: String,
    val emailId: String,
    val mobileNo: String,
    val productCode: String?,
    val countryCode: String,
    val staffId: String?,
    val branchCode: String?,
    val leadId: String?,
    val trackingCode: String?

)
