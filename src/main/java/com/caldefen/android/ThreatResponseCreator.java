/*
 * Rebuilds a VGThreatResponse from a Parcel through its Parcel constructor, and makes typed arrays
 * of it for lists being unparcelled.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.vguard.model.VGThreatResponse;

public final class ThreatResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new VGThreatResponse(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VGThreatResponse[size];
    }
}
