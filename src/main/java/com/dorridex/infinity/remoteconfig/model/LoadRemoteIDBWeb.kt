/*
 * Holds two boolean mode flags and lets Android pass them between components by writing each flag
 * to a Parcel as an int and reading them back in the same order.
 */
package com.dorridex.infinity.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable

data class LoadRemoteIDBWeb(
        var normalMode: Boolean = false,
        var demoMode: Boolean = false) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LoadRemoteIDBWeb> {
        override fun createFromParcel(parcel: Parcel): LoadRemoteIDBWeb = fromParcel(parcel)
        override fun newArray(size: Int) : Array<LoadRemoteIDBWeb?> = arrayOfNulls(size)

        private fun fromParcel(parcel: Parcel) : LoadRemoteIDBWeb {

            // Reads must match the write order in writeToParcel, normalMode first and then
            // demoMode; any nonzero int reads as true.
            val normalMode = parcel.readInt() != 0
            val demoMode = parcel.readInt() != 0

            return LoadRemoteIDBWeb(normalMode, demoMode)
        }
    }
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flag: Int)  {
        parcel.apply {
            writeInt(if (normalMode) 1 else 0)
            writeInt(if (demoMode) 1 else 0)
        }
    }
}
