/*
 * Gson fills companyDetails from the JSON field "appointmentId", and the value may be null.
 */
package com.dorridex.ekyc.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppointmentMessage(@field:SerializedName("appointmentId")  val companyDetails: String?)
