/*
 * Gson model for verification completion instructions, parsed from the "instructions" string
 * array, null if absent.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EkycVerificationCompletion(
    @SerializedName("instructions")
    val instructions: List<String>?
)
