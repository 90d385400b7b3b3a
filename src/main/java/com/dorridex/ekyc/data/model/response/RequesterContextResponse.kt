/*
 * Holds the requester context from a response as nullable strings: IP address fields, port number,
 * language code, requester group and user IDs, and session ID.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequesterContextResponse(
    @SerializedName("clientIpAddress")
    val clientIpAddress: String?,
    @SerializedName("ipAddress")
    val ipAddress: String?,
    @SerializedName("ipAddressPortNo")
    val ipAddressPortNo: String?,
    @SerializedName("languageCode")
    val languageCode: String?,
    @SerializedName("requesterGroupId")
    val requesterGroupId: String?,
    @SerializedName("requesterUserId")
    val requesterUserId: String?,
    @SerializedName("sessionId")
    val sessionId: String?
)
