/*
 * Holds the single message object of an eligibility reply, or null when absent.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompanyEligibilityCheckResponseBody(
    @SerializedName("message")
    val message: CompanyMessage?
)
