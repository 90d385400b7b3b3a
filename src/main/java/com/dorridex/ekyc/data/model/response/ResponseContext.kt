/*
 * Gson fills this response context from a reply: reference number, response time string, status
 * code and description, and an auth token, each nullable.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseContext(
    @SerializedName("referenceNumber")
    val referenceNumber: String?,
    @SerializedName("serviceResponseTimeInGMT")
    val serviceResponseTimeInGMT: String?,
    @SerializedName("statusCode")
    val statusCode: String?,
    @SerializedName("statusDescription")
    val statusDescription: String?,
    @SerializedName("authToken")
    val authToken: String?
)
