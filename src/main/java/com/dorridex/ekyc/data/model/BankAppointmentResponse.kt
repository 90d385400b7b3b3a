/*
 * The top-level Gson model of a bank appointment reply, pairing a body that carries the
 * appointment message with a response header, either of which may be null. @Keep stops shrinking
 * from removing or renaming the class.
 */
package com.dorridex.ekyc.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import com.dorridex.ekyc.data.model.response.ServiceResponseHeader

@Keep
data class BankAppointmentResponse(
    @SerializedName("serviceResponseBody")
    val serviceResponseBody: AppointmentServiceResponseBody?,
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader?
)
