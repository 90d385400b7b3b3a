/*
 * Holds five response strings and makes them Parcelable so the value can pass through an Android
 * Parcel. writeToParcel writes the fields in declaration order. CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that same order, so both sequences must
 * change together.
 */
package com.dorridex.ekyc.domain.model.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GenerateOtpDomainResponse(
    val transactionReferenceNumber: String,
    val smsRequestIdentity: String,
    val smsRandonNumber: String,
    val smsPrefix: String,
    val statusCode: String,
) : Parcelable {
    /**
     * The !! throws if a null string is read, which cannot happen for data written by
     * writeToParcel, since every field is a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    /**
     * Zero means no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionReferenceNumber)
        parcel.writeString(smsRequestIdentity)
        parcel.writeString(smsRandonNumber)
        parcel.writeString(smsPrefix)
        parcel.writeString(statusCode)
    }

    companion object CREATOR : Parcelable.Creator<GenerateOtpDomainResponse> {
        override fun createFromParcel(parcel: Parcel): GenerateOtpDomainResponse {
            return GenerateOtpDomainResponse(parcel)
        }

        override fun newArray(size: Int): Array<GenerateOtpDomainResponse?> {
            return arrayOfNulls(size)
        }
    }
}
