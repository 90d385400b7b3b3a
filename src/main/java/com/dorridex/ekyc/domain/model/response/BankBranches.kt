/*
 * Holds one bank branch's codes, name and address as an immutable value.
 */
package com.dorridex.ekyc.domain.model.response

import androidx.annotation.Keep

@Keep
data class BankBranches(
    val branchCode: String,
    val branchname: String,
    val islamicBranchCode: String,
    val branchAddress: String,
)
