package com.caldefen.android.vtap;

import android.os.Build;

/**
 * One VTap troubleshooting log line as TroubleshootingLogDatabase stores it.
 */
public final class TroubleshootingLogEntry {
    public final String log;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String sdkVersion;
    public final long timestamp = System.currentTimeMillis();

    public TroubleshootingLogEntry(String log, String sdkVersion) {
        this.log = log;
        this.sdkVersion = sdkVersion;
    }
}
