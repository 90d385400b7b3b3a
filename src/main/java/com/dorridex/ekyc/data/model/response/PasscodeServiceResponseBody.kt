/*
 * Gson maps the applicant, application and passcode keys of a response body here; an absent key
 * leaves null.
 */
package com.dorridex.ekyc.data.model.response

import com.google.gson.annotations.SerializedName

data class PasscodeServiceResponseBody(
    @SerializedName("applicantId")
    val applicantId: String?,
    @SerializedName("applicationId")
    val applicationId: String?,
    @SerializedName("passcode")
    val passcode: String?
)
