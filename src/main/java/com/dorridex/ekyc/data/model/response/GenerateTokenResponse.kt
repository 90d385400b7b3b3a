/*
 * Gson model pairing the common service header with a body that carries the token. Callers must
 * null-check both, because Gson fills absent keys with null.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenerateTokenResponse(
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?,
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: GenerateTokenServiceResponseBody?
)
