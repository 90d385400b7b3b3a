/*
 * Top-level object with four nullable sections; SerializedName maps hyphenated JSON keys such as
 * ekyc-docid onto camelCase properties.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Root(
    @SerializedName("ekyc-docid")
    val ekycDocid: EkycDocid?,
    @SerializedName("ekyc-intro")
    val ekycIntro: EkycIntro?,
    @SerializedName("ekyc-selfie")
    val ekycSelfie: EkycSelfie?,
    @SerializedName("ekyc-verification-completion")
    val ekycVerificationCompletion: EkycVerificationCompletion?
)
