/*
 * Bundles company and contact fields with staff, branch, lead, tracking and product values that
 * are nullable but have no defaults, so each must be passed.
 */
package com.dorridex.ekyc.data.model.request

data class CompatibilityCheckServiceRequestBody(
    val companyIdNew: String,
    val companyName: String,
    val companyType: String,
    val emailId: String,
    val mobileNo: String,
    val staffId: String?,
    val branchCode: String?,
    val leadId: String?,
    val trackingCode: String?,
    val productDetails: ProductDetails?
)
