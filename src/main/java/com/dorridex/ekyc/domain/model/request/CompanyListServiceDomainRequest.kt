package com.dorridex.ekyc.domain.model.request

/**
 * All five fields are required non-null Strings with no default values.
 */
data class CompanyListServiceDomainRequest(
    val companyName: String,      // Company name
    val emailId: String,          // User's email address
    val idNew: String,            // ID number
    val mobileNo: String,         // Mobile number
    val countryCode: String       // Country code
)
