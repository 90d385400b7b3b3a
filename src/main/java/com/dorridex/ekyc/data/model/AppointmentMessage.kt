package com.dorridex.ekyc.data.model

import androidx.annotation.Keep

import c.b.c.x.SerializedName

/**
 * The JSON "appointmentId" field is read into companyDetails; nullable.
 */
@Keep
data class AppointmentMessage(@field:SerializedName("appointmentId")  val companyDetails: String?)
