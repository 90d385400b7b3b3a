/*
 * Gson model that reads only the service header from this reply, and Gson ignores any other JSON
 * keys.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OkayDocDataResponse(
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?
)
