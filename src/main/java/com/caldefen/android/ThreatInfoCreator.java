/*
 * Rebuilds a BasicThreatInfo from a Parcel through its Parcel constructor, and makes typed arrays
 * of it for lists being unparcelled.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

public final class ThreatInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BasicThreatInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BasicThreatInfo[size];
    }
}
