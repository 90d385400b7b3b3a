/*
 * Gson model for selfie instructions, read as a nullable list of strings under "instructions".
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EkycSelfie(
    @SerializedName("instructions")
    val instructions: List<String>?,
)
