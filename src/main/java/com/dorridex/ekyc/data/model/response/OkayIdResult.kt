/*
 * Gson model of the identity document fields found under the message's result.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "sex" is bound to the property gender. Every value, including the date of birth and
 * face images, stays the raw JSON string with no parsing or format check.
 */
@Keep
data class OkayIdResult(
    @SerializedName("issuingStateCode")
    val issuingStateCode: String?,
    @SerializedName("nric")
    val nric: String?,
    @SerializedName("sex")
    val gender : String?,
    @SerializedName("sexCode")
    val sexCode: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("surnameAndGivenNames")
    val surnameAndGivenNames: String?,
    @SerializedName("issuingStateName")
    val issuingStateName: String?,
    @SerializedName("regCertRegNumber")
    val regCertRegNumber: String?,
    @SerializedName("civilStatus")
    val civilStatus: String?,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String?,
    @SerializedName("nationality")
    val nationality: String?,
    @SerializedName("documentType")
    val documentType: String?,
    @SerializedName("faceImages")
    val faceImages: String?
)
