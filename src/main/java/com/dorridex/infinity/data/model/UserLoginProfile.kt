/*
 * Carries a user's login profile, in which every field is nullable except an integer flag that
 * defaults to 0. It flattens the profile into an Android Parcel and rebuilds it, so it can be
 * passed through Parcel-based APIs.
 */
package com.dorridex.infinity.data.model

import android.os.Parcel
import android.os.Parcelable

data class UserLoginProfile(var userName: String? = null,
                            var orgName: String? = null,
                            var country: String? = null,
                            var encryptedPassword: String? = null,
                            var isVersionUpgrade: Int = 0,
                            var biometricRegisteredCountry: String? = null,
                            var biometricVersion: String? = null) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeString(orgName)
        parcel.writeString(country)
        parcel.writeString(encryptedPassword)
        // Written with writeInt, so the constructor must read this slot with readInt rather than
        // readString.
        parcel.writeInt(isVersionUpgrade)
        parcel.writeString(biometricRegisteredCountry)
        parcel.writeString(biometricVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable framework looks up that static field to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<UserLoginProfile> {
        override fun createFromParcel(parcel: Parcel): UserLoginProfile {
            return UserLoginProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserLoginProfile?> {
            return arrayOfNulls(size)
        }
    }

}
