/*
 * Holds company name, email, mobile number and an optional id that defaults to null.
 */
package com.dorridex.ekyc.data.model.request

data class CompanyListServiceRequestBody(
    val companyName: String,
    val emailId: String,
    val idNew: String? = null,
    val mobileNo: String,
)
