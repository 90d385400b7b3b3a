/*
 * Pairs a ServiceResponseBody with a ServiceResponseHeader, each read from its JSON key and null
 * when absent.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompanyListResponse(
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: ServiceResponseBody?,
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?
)
