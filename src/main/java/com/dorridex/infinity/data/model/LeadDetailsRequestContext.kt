/*
 * Gson serializes both non-null strings, and requestRefNumber appears in JSON under the key
 * requesterReferenceNumber.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LeadDetailsRequestContext(
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("requesterReferenceNumber")
    val requestRefNumber: String
)
