/*
 * Holds a list of instruction strings, null when the JSON omits it.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EkycDocid(
    @SerializedName("instructions")
    val instructions: List<String>?
)
