/*
 * Describes one company by name and type, with its companyIdOld and companyIdNew values.
 */
package com.dorridex.ekyc.domain.model.response

import androidx.annotation.Keep

@Keep
data class CompanyListResponseModel(
    val companyName: String,
    val companyType: String,
    val companyIdOld: String,
    val companyIdNew: String
)
