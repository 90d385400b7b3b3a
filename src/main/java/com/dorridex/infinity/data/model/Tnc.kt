/*
 * Holds display text plus agree and cancel button labels; Gson fills tncText from the JSON key
 * "text".
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Tnc(
    @SerializedName("text") val tncText: String,
    @SerializedName("agreeButton") val agreeButton: String,
    @SerializedName("cancelButton") val cancelButton: String
)
