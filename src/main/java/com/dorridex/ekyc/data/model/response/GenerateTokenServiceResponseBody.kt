/*
 * Gson model holding the token string from the "jwt" key, which may be null.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenerateTokenServiceResponseBody(
    @SerializedName("jwt")
    val jwt: String?
)
