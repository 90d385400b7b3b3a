/*
 * Holds an NRIC, a gender and a full name, and lets them pass through a Parcel, for example in an
 * Intent or Bundle, using hand-written Parcelable code.
 */
package com.dorridex.ekyc.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @property uiNric - Nric
 * @property uiGender - Gender of user
 * @property uiSurnameAndGivenNames - Surnames and Given names
 */
@Keep
data class OkayIdUiResponse(
    val uiNric: String,
    val uiGender: String,
    val uiSurnameAndGivenNames: String
):Parcelable{
    class ParcelCreator : Parcelable.Creator<OkayIdUiResponse> {
        override fun createFromParcel(parcel: Parcel): OkayIdUiResponse {
            // Reads in the same order that writeToParcel writes, so changing either order swaps
            // fields, and !! throws if a read yields null.
            return OkayIdUiResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
                )
        }

        override fun newArray(size: Int): Array<OkayIdUiResponse?> {
            return arrayOfNulls<OkayIdUiResponse?>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uiNric)
        out.writeString(uiGender)
        out.writeString(uiSurnameAndGivenNames)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OkayIdUiResponse> = ParcelCreator()
    }
}
