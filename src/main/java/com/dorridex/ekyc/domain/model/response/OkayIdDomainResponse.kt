/*
 * Carries identity details (NRIC, name, gender, address, birth date, nationality) with a status
 * code and an optional face image string, and parcels them field by field so Android components
 * can pass it along.
 */
package com.dorridex.ekyc.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class OkayIdDomainResponse(
    val nric: String,
    val gender: String,
    val address: String,
    val surnameAndGivenNames: String,
    val dateOfBirth: String,
    val nationality: String,
    val statusCode: String,
    val faceImages: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nric)
        out.writeString(gender)
        out.writeString(address)
        out.writeString(surnameAndGivenNames)
        out.writeString(dateOfBirth)
        out.writeString(nationality)
        out.writeString(statusCode)
        // faceImages is the only nullable property, and writeString accepts null, so it is written
        // unchanged.
        out.writeString(faceImages)
    }

    companion object CREATOR : Parcelable.Creator<OkayIdDomainResponse> {
        /**
         * The seven non-null properties are read with assertions in writeToParcel order, and the
         * last read has none because faceImages may be null.
         */
        override fun createFromParcel(parcel: Parcel): OkayIdDomainResponse = OkayIdDomainResponse(parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<OkayIdDomainResponse>(size)
    }
}
