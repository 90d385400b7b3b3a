/*
 * Holds a status code and its description, with Parcelable written out by hand so the object can
 * be passed in Intents or Bundles.
 */
package com.dorridex.ekyc.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class OkayDocAndFaceDomainModel(
    val statusCode: String,
    val statusDescription: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(statusCode)
        out.writeString(statusDescription)
    }

    companion object CREATOR : Parcelable.Creator<OkayDocAndFaceDomainModel> {
        /**
         * The read order must mirror writeToParcel, and each non-null assertion throws if the
         * parcel yields null where a string was expected.
         */
        override fun createFromParcel(parcel: Parcel): OkayDocAndFaceDomainModel = OkayDocAndFaceDomainModel(
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<OkayDocAndFaceDomainModel?> = arrayOfNulls(size)
    }
}
