/*
 * Holds the terms-and-conditions text from the JSON key "terms-and-conditions"; Gson leaves it
 * null when that key is absent.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EkycIntro(
    @SerializedName("terms-and-conditions")
    val termsAndConditions: String?,
)
