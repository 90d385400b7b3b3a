/*
 * Describes one company in a list, with old and new IDs and a mutable selection flag.
 */
package com.dorridex.ekyc.ui.screens.companyDetails.model

import androidx.annotation.Keep

@Keep
data class CompanyListItemResponse(
    val companyName: String,
    val companyType: String,
    val companyIdOld: String,
    val companyIdNew: String,
    var isSelected: Boolean = false
)
