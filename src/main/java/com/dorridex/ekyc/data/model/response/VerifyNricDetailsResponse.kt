/*
 * Gson builds this top-level reply from its body and header objects.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Either part may be missing from the JSON, so both are nullable.
 */
@Keep
data class VerifyNricDetailsResponse(
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: VerifyNricServiceResponseBody?,
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?
)
