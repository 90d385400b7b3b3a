/*
 * Parcelable.Creator that rebuilds DataSyncCheckRespond objects by passing the Parcel to that
 * class's Parcel constructor, and allocates typed arrays of the requested size for Android's
 * parcel machinery.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.DataSyncCheckRespond;

public final class DataSyncCheckRespondCreator implements Parcelable.Creator<DataSyncCheckRespond> {

    @Override
    public final DataSyncCheckRespond createFromParcel(Parcel parcel) {
        return new DataSyncCheckRespond(parcel);
    }

    @Override
    public final DataSyncCheckRespond[] newArray(int i) {
        return new DataSyncCheckRespond[i];
    }
}
