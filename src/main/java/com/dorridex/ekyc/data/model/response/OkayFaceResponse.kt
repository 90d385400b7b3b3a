/*
 * Gson model that keeps only the service header of the reply, and any other JSON keys are ignored.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OkayFaceResponse(
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?,
)
