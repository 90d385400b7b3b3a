/*
 * Carries the eKYC flow's start-up settings as a Parcelable value. writeToParcel flattens the
 * twelve properties in declaration order, and the CREATOR companion rebuilds them by reading back
 * in that same order. Booleans travel as ints, and the properties that are non-null in the
 * constructor are read back with !!.
 */
package com.dorridex.ekyc.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class EkycCommunicator(
    val countryCode: String,
    val staffId: String? = null,
    val branchId: String? = null,
    val leadId: String? = null,
    val productCode: String? = null,
    val trackingCode: String? = null,
    val isEkycMyKadNameEditable: Boolean,
    val deviceId: String,
    val language: String,
    val customerHash: String?,
    val alertImportantInfoLink: String,
    val isPasscodeVisible: Boolean,
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel; adding, removing or
     * moving a property in one without the other shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(staffId)
        parcel.writeString(branchId)
        parcel.writeString(leadId)
        parcel.writeString(productCode)
        parcel.writeString(trackingCode)
        // Example: true is written as 1 and read back as 1 != 0, which gives true again.
        parcel.writeInt(if (isEkycMyKadNameEditable) 1 else 0)
        parcel.writeString(deviceId)
        parcel.writeString(language)
        parcel.writeString(customerHash)
        parcel.writeString(alertImportantInfoLink)
        parcel.writeInt(if (isPasscodeVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EkycCommunicator> {
        override fun createFromParcel(parcel: Parcel): EkycCommunicator {
            return EkycCommunicator(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<EkycCommunicator?> {
            return arrayOfNulls(size)
        }
    }
}
