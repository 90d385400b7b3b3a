package com.dorridex.ekyc.data.model

import androidx.annotation.Keep

import c.b.c.x.SerializedName

/**
 * Wraps the "message" object, which may be null.
 */
@Keep
data class AppointmentServiceResponseBody(
    @field:SerializedName("message")
    val message: AppointmentMessage?
)
