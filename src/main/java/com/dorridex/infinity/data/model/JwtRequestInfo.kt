/*
 * Holds the loan and company details sent as token parameters, and every field is a non-null
 * String, including the amount and the tenure.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtRequestInfo(
    @SerializedName("eligibleLoanAmount")
    val eligibleLoanAmount: String,
    @SerializedName("loanTenure")
    val loanTenure: String,
    @SerializedName("companyName")
    val companyName: String,
    @SerializedName("uen")
    val uen: String,
    @SerializedName("cif")
    val cif: String
)
