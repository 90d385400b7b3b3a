/*
 * Gson model holding a nullable list of company details under the "companyDetails" key.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Message(
    @SerializedName("companyDetails")
    val companyDetails: List<CompanyDetail>?
)
