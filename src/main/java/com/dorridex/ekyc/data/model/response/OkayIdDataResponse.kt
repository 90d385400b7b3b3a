/*
 * Top-level Gson model of an OkayId reply: a body holding the message, plus a header; either may
 * be null.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing the fields that Gson fills by reflection.
 */
@Keep
data class OkayIdDataResponse(
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: OkayIdServiceResponseBody?,
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?
)
