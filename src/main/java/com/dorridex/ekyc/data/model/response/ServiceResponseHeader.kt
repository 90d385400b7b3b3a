/*
 * Gson fills this response header from the requesterContext and responseContext JSON objects,
 * either of which may be null.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceResponseHeader(
    @SerializedName("requesterContext")
    val requesterContext: RequesterContextResponse?,
    @SerializedName("responseContext")
    val responseContext: ResponseContext?
)
