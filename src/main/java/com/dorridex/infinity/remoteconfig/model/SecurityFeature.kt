/*
 * Holds a feature id and an optional enabled flag and converts them to and from an Android Parcel;
 * CREATOR rebuilds an instance by reading fields in the order writeToParcel wrote them.
 */
package com.dorridex.infinity.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable

data class SecurityFeature(
    val id: String? = null,
    var enabled: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A leading 0/1 flag marks whether the nullable boolean is present
        val enabled = enabled
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class FeatureCreator : Parcelable.Creator<SecurityFeature> {
        override fun createFromParcel(parcel: Parcel): SecurityFeature {
            val id = parcel.readString()
            // The value int is read only when the presence flag is nonzero, so null takes one int,
            // and false is stored as 1 then 0.
            val enabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return SecurityFeature(id, enabled)
        }

        override fun newArray(size: Int): Array<SecurityFeature?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SecurityFeature> = FeatureCreator()
    }
}
