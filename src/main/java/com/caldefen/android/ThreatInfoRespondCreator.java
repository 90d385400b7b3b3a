/*
 * Parcelable.Creator that rebuilds SendThreatInfoRespondModel objects through their Parcel
 * constructor and allocates typed arrays of them when a Parcel holds a list of them.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.SendThreatInfoRespondModel;

public final class ThreatInfoRespondCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new SendThreatInfoRespondModel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SendThreatInfoRespondModel[size];
    }
}
