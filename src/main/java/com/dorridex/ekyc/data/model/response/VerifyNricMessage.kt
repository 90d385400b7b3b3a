/*
 * Innermost message Gson reads: a validation flag and two ids.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A null status means the key was absent or null, not false.
 */
@Keep
data class VerifyNricMessage(
    @SerializedName("nricValidationStatus")
    val nricValidationStatus: Boolean?,
    @SerializedName("applicationId")
    val applicationId: String?,
    @SerializedName("applicantId")
    val applicantId: String?
)
