/*
 * Gson model of a passcode reply, pairing its own body type with the same header type the OkayId
 * reply uses.
 */
package com.dorridex.ekyc.data.model.response

import com.google.gson.annotations.SerializedName

data class PasscodeResponse(
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: PasscodeServiceResponseBody?,
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?
)
