/*
 * Gson parses into this reply body the SMS prefix, smsRandonNumber, SMS request identity and
 * transaction reference number; any key that is missing stays null.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseServiceResponseBody(
    @SerializedName("smsPrefix")
    val smsPrefix: String?,
    @SerializedName("smsRandonNumber")
    val smsRandonNumber: String?,
    @SerializedName("smsRequestIdentity")
    val smsRequestIdentity: String?,
    @SerializedName("transactionReferenceNumber")
    val transactionReferenceNumber: String?
)
