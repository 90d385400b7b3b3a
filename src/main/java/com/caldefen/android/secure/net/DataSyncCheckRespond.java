package com.caldefen.android.secure.net;

import android.os.Parcel;

/**
 * The tracking server's answer to a data-sync check: 0 in a status means that part must be sent
 * again.
 */
public class DataSyncCheckRespond {
    public int deviceSyncStatus;
    public int appSyncStatus;
    public int threatSyncStatus;

    public DataSyncCheckRespond(Parcel in) {
        deviceSyncStatus = in.readInt();
        appSyncStatus = in.readInt();
        threatSyncStatus = in.readInt();
    }
}
