/*
 * Wraps a body and a header into one object that Gson serializes under the keys serviceRequestBody
 * and serviceRequestHeader.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LeadDetailsRequest(
    @field:SerializedName("serviceRequestBody")
    val serviceRequestBody: LeadDetailsRequestBody,
    @field:SerializedName("serviceRequestHeader")
    val serviceRequestHeader: LeadDetailsRequestHeader,
)
