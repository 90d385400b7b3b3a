/*
 * Holds three nullable strings, cardFrontFlashOn, cardFrontFlashOff and cardBack, and makes them
 * Parcelable so they can pass between Android components.
 */
package com.dorridex.ekyc.ui.screens.myKad.camera.model

import android.os.Parcel
import android.os.Parcelable

data class CapturePhotoDetails(
    val cardFrontFlashOn: String?,
    val cardFrontFlashOff: String?,
    val cardBack: String?
): Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<CapturePhotoDetails> =
            object : Parcelable.Creator<CapturePhotoDetails> {
                // Reads the strings in the order writeToParcel writes them, so reordering either
                // side would swap the field values.
                override fun createFromParcel(parcel: Parcel): CapturePhotoDetails {
                    return CapturePhotoDetails(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                        )

                }

                override fun newArray(size: Int): Array<CapturePhotoDetails?> {
                    return arrayOfNulls(size);
                }
            }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field is written as null, and readString returns it as null again.
        parcel.writeString(cardFrontFlashOn);
        parcel.writeString(cardFrontFlashOff);
        parcel.writeString(cardBack);
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors are flattened into the parcel.
        return 0
    }
}
