/*
 * Wraps the single object nested under the response body's message key.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VerifyNricServiceResponseBody(
    @SerializedName("message")
    val message: VerifyNricMessage?
)
