/*
 * Gson wrapper holding only the message inside an OkayId reply body.
 */
package com.dorridex.ekyc.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OkayIdServiceResponseBody (

    @SerializedName("message")
    val message: OkayIdMessage?

)
