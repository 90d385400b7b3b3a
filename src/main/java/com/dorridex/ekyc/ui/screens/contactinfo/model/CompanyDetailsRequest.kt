/*
 * Holds the contact and company fields for a company details request; the first five are required
 * and the rest default to null.
 */
package com.dorridex.ekyc.ui.screens.contactinfo.model

import androidx.annotation.Keep

/**
 * Keeps the class and its field names from being stripped or renamed by code shrinking.
 */
@Keep
data class CompanyDetailsRequest(
    val mobileNumber: String,
    val emailId: String,
    val companyName: String,
    val idNew: String,
    val countryCode: String,
    val companyType: String? = null,
    val productCode: String? = null,
    val staffId: String? = null,
    val branchCode: String? = null,
    val leadId: String? = null,
    val trackingCode: String? = null
) : java.io.Serializable
