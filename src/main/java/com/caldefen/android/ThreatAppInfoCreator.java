/*
 * Rebuilds a VGThreatAppInfo from a Parcel through its Parcel constructor, and makes typed arrays
 * for lists being unparcelled.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.vguard.model.VGThreatAppInfo;

public final class ThreatAppInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new VGThreatAppInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VGThreatAppInfo[size];
    }
}
