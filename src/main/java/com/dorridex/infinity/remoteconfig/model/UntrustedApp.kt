/*
 * Carries an app's id and name, both nullable, across Android component or process boundaries as a
 * Parcelable. writeToParcel writes the two strings in a fixed order, and CREATOR rebuilds an
 * instance by reading them back in that same order, so both sides must change together. Equality
 * and hashing both use the two fields.
 */
package com.dorridex.infinity.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable

class UntrustedApp : Parcelable {
    var applicationId: String? = null
    var applicationName: String? = null

    constructor()
    constructor(applicationId: String?, applicationName: String?) {
        this.applicationId = applicationId
        this.applicationName = applicationName
    }

    /**
     * The id is written first, then the name. readApp reads by position, so swapping these lines
     * would swap the fields on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.applicationId)
        parcel.writeString(this.applicationName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "UntrustedApp(applicationId=$applicationId, applicationName=$applicationName)"
    }

    override fun hashCode(): Int {
        // Kotlin's Any?.hashCode returns 0 for null, so an app with both fields null hashes to
        // 31*0+0 = 0.
        var result = applicationId.hashCode()
        result = 31 * result + applicationName.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UntrustedApp) return false
        // Structural == treats two nulls as equal, which matches the null-safe hash.
        if (applicationId != other.applicationId) return false
        if (applicationName != other.applicationName) return false
        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UntrustedApp> = object : Parcelable.Creator<UntrustedApp> {
            override fun createFromParcel(parcel: Parcel): UntrustedApp {
                return readApp(parcel)
            }

            override fun newArray(size: Int): Array<UntrustedApp?> {
                return arrayOfNulls(size)
            }

            // The first readString fills applicationId and the second fills applicationName,
            // mirroring writeToParcel.
            private fun readApp(parcel: Parcel): UntrustedApp {
                return UntrustedApp(
                    parcel.readString(),
                    parcel.readString()
                )
            }

        }
    }
}
