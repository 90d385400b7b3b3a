/*
 * Wraps an eligibility-check reply as a header plus a body whose message carries the application
 * outcome; either part may be null.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompanyEligibilityCheckResponse(
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: CompanyEligibilityCheckResponseBody?,
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?,
)
