/*
 * Holds a validation response (application and applicant identifiers plus a status code and
 * description) and flattens it into a Parcel so Android components can pass it between each other.
 */
package com.dorridex.ekyc.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class NricValidationDomainModel(
    val applicationId: String,
    val applicantId: String,
    val statusCode: String,
    val statusDescription: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(applicationId)
        out.writeString(applicantId)
        out.writeString(statusCode)
        out.writeString(statusDescription)
    }

    companion object CREATOR : Parcelable.Creator<NricValidationDomainModel> {
        /**
         * Reads the four strings back in the same order writeToParcel wrote them; changing either
         * order alone would silently put values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): NricValidationDomainModel = NricValidationDomainModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<NricValidationDomainModel?> = arrayOfNulls(size)
    }
}
