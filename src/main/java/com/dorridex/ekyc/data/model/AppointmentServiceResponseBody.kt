/*
 * Wraps the JSON "message" object, which Gson leaves null when the field is absent.
 */
package com.dorridex.ekyc.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppointmentServiceResponseBody(
    @field:SerializedName("message")
    val message: AppointmentMessage?
)
