/*
 * Response body wrapping one nullable Message parsed from the message key.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceResponseBody(
    @SerializedName("message")
    val message: Message?
)
