/*
 * Gson model for replies that carry only a service header and no body.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HeaderOnlyResponse(
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?,
)
