/*
 * Holds an optional list of security features read from the JSON key securityFeatures and carries
 * it through Android Parcels by writing a presence flag, then the count, then each feature, and
 * reading them back in that order.
 */
package com.dorridex.infinity.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SecurityFeaturesList(
    @field:SerializedName("securityFeatures")
    val securityFeatures: List<SecurityFeature>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SecurityFeaturesList> {
        private fun readFromParcel(parcel: Parcel): SecurityFeaturesList {
            // Zero means the list was null; any other value means a count and that many features
            // follow.
            val present = parcel.readInt()
            var features: List<SecurityFeature>? = null
            if (present != 0) {
                val size = parcel.readInt()
                features = ArrayList<SecurityFeature>(size)
                for (i in 0 until size)
                    // Each feature reads its own fields from the shared parcel, matching
                    // SecurityFeature's writeToParcel order.
                    features.add(SecurityFeature.CREATOR.createFromParcel(parcel))
            }

            return SecurityFeaturesList(features)
        }
        override fun createFromParcel(parcel: Parcel) = readFromParcel(parcel)
        override fun newArray(size: Int): Array<SecurityFeaturesList?> = arrayOfNulls(size)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val features = securityFeatures
        if (features == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes flag 1 and size 0, so it reads back as empty, not null.
            parcel.writeInt(features.size)
            for (feature in features)
                feature.writeToParcel(parcel, flags)
        }
    }

    override fun toString(): String {
        return "SecurityFeaturesList(write=$securityFeatures)"
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, as equals treats two null lists as equal.
        return securityFeatures?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecurityFeaturesList) return false
        return securityFeatures == other.securityFeatures
    }

    override fun describeContents() = 0
}
