/*
 * Carries application IDs, status, the ramciVerified flag, applicant ID and generatePasscode from
 * an eligibility reply; every field is nullable.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key applicationRefNo is read into referenceNumber, so the annotation string, not the
 * property name, must match the server key.
 */
@Keep
data class CompanyMessage(
    @SerializedName("applicationId")
    val applicationId: String?,
    @SerializedName("dbbApplicationId")
    val dbbApplicationId: String?,
    @SerializedName("applicationStatus")
    val applicationStatus: String?,
    @SerializedName("ramciVerified")
    val ramciVerified: Boolean?,
    @SerializedName("applicationRefNo")
    val referenceNumber: String?,
    @SerializedName("applicantId")
    val applicantId: String?,
    @SerializedName("generatePasscode")
    val generatePasscode: String?,
)
