/*
 * Gson model of the message nested in the reply body, carrying status text, ids and the nested
 * result.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON is left null.
 */
@Keep
data class OkayIdMessage(
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("applicationId")
    val applicationId: String?,
    @SerializedName("journeyId")
    val journeyId: String?,
    @SerializedName("result")
    val result: OkayIdResult?
)
