/*
 * Carries a set of nullable prompt and error texts for the liveness flow and lets them travel
 * between Android components as a Parcelable. writeToParcel writes every field as a string in
 * declaration order. CREATOR.createFromParcel reads them back positionally into the constructor in
 * that same order. Nothing tags the values, so the write order, the read order and the constructor
 * parameter order must stay aligned.
 */
package com.dorridex.liveness

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable because Parcel.writeString accepts null and readString returns it, so a
 * missing text survives a round trip as null.
 */
data class StringConstants(
    val initial_prompt: String?,
    val detector_init_failed: String?,
    val camera_init_failed: String?,
    val permission_motion_failed: String?,
    val phone_vertical: String?,
    val keep_eyes_open: String?,
    val keep_mouth_open: String?,
    val keep_mouth_closed: String?,
    val look_directly: String?,
    val prompt_start: String?,
    val face_not_found: String?,
    val face_too_dark: String?,
    val face_too_bright: String?,
    val face_too_small: String?,
    val face_too_large: String?,
    val face_too_blurry: String?,
    val face_out_of_center: String?,
    val face_out_of_frame: String?,
    val pitch_up: String?,
    val pitch_down: String?,
    val pitch: String?,
    val yaw: String?,
    val yaw_left: String?,
    val yaw_right: String?,
    val open_mouth: String?,
    val blink_eyes: String?,
) : Parcelable {

    /**
     * Adding, removing or reordering a property needs the same change here and in
     * createFromParcel. A mismatch silently shifts texts into the wrong fields: for example,
     * writing yaw_right before yaw_left would make the recreated object hold each text in the
     * other's place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(initial_prompt)
        parcel.writeString(detector_init_failed)
        parcel.writeString(camera_init_failed)
        parcel.writeString(permission_motion_failed)
        parcel.writeString(phone_vertical)
        parcel.writeString(keep_eyes_open)
        parcel.writeString(keep_mouth_open)
        parcel.writeString(keep_mouth_closed)
        parcel.writeString(look_directly)
        parcel.writeString(prompt_start)
        parcel.writeString(face_not_found)
        parcel.writeString(face_too_dark)
        parcel.writeString(face_too_bright)
        parcel.writeString(face_too_small)
        parcel.writeString(face_too_large)
        parcel.writeString(face_too_blurry)
        parcel.writeString(face_out_of_center)
        parcel.writeString(face_out_of_frame)
        parcel.writeString(pitch_up)
        parcel.writeString(pitch_down)
        parcel.writeString(pitch)
        parcel.writeString(yaw)
        parcel.writeString(yaw_left)
        parcel.writeString(yaw_right)
        parcel.writeString(open_mouth)
        parcel.writeString(blink_eyes)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static creator field that the Android
     * framework looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<StringConstants> {
        override fun createFromParcel(parcel: Parcel): StringConstants {
            // The 26 reads fill the constructor's 26 parameters by position, from initial_prompt
            // to blink_eyes.
            return StringConstants(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<StringConstants?> {
            return arrayOfNulls(size)
        }
    }

}
