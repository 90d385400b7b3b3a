/*
 * Describes a company by its new and old IDs, name and type, read by Gson from same-named JSON
 * keys.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompanyDetail(
    @SerializedName("companyIdNew")
    val companyIdNew: String?,
    @SerializedName("companyIdOld")
    val companyIdOld: String?,
    @SerializedName("companyName")
    val companyName: String?,
    @SerializedName("companyType")
    val companyType: String?
)
