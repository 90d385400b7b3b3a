/*
 * Gson model for a reply split into a shared service header and a body, each read from its own
 * key. @Keep stops shrinking from removing or renaming these members, so Gson's reflection still
 * finds them.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenerateOtpResponseBody(
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?,
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: ResponseServiceResponseBody?
)
