package com.caldefen.android;

/**
 * Callbacks of the data-sync check: device info and app info need posting, and the threat-sync
 * result.
 */
public interface KeypadListener {

    void onDeviceSyncRequired();

    void onAppSyncRequired();

    void onThreatSyncResult(int result);

}
