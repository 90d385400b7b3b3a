/*
 * A value object describing a remote feature: an id, a nullable enabled flag and minimum Android
 * and web versions, all mutable and nullable. It is passed through Android Parcels, where
 * writeToParcel and AppFeatureCreator.parseFeature must use the same field order: id, enabled,
 * Android version, web version. Equality and hashing use all four fields.
 */
package com.dorridex.infinity.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable

class AppFeature(var id: String?,
                 var enabled: Boolean?,
                 var androidMinAllowedVersion: String?,
                 var webMinAllowedVersion: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppFeature> = AppFeatureCreator()
    }

    /**
     * Every field starts as null.
     */
    constructor() : this(null, null,null, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A presence flag precedes the value of the nullable enabled field
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            // For example, false is written as 1 then 0, while null is written as a single 0.
            parcel.writeInt(1)
            parcel.writeInt(if (enabled!!) {
                1
            } else {
                0
            })
        }
        parcel.writeString(androidMinAllowedVersion)
        parcel.writeString(webMinAllowedVersion)
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        // Boolean's hash is never 0, so a null enabled hashes differently from both true and
        // false.
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (androidMinAllowedVersion?.hashCode() ?: 0)
        result = 31 * result + (webMinAllowedVersion?.hashCode() ?: 0)
        return result
    }

    /**
     * The fields are mutable, so changing one after storing the object in a hash-based collection
     * changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppFeature) return false

        return id == other.id
                && enabled == other.enabled
                && androidMinAllowedVersion == other.androidMinAllowedVersion
                && webMinAllowedVersion == other.webMinAllowedVersion
    }

    override fun toString(): String {
        return "AppFeature(id=$id, enabled=$enabled, androidMinAllowedVersion=$androidMinAllowedVersion, webMinAllowedVersion=$webMinAllowedVersion)"
    }

    class AppFeatureCreator : Parcelable.Creator<AppFeature> {
        override fun createFromParcel(source: Parcel): AppFeature {
            return parseFeature(source)
        }

        override fun newArray(size: Int): Array<AppFeature?> {
            return arrayOfNulls(size)
        }

        private fun parseFeature(parcel: Parcel): AppFeature {
            return AppFeature(
                    id = parcel.readString(),
                    enabled = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Any nonzero value reads as true.
                        if (parcel.readInt() != 0) {
                            true
                        } else {
                            false
                        }
                    },
                    androidMinAllowedVersion = parcel.readString(),
                    webMinAllowedVersion = parcel.readString()
            )
        }

    }
}
