package com.caldefen.android.vtap;

import android.os.Build;

/**
 * One VTap troubleshooting log line as TroubleshootingLogDatabase stores it.
 */
public final class ConfigStore {
    public final String log;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String sdkVersion;
    public final long timestamp = System.currentTimeMillis();

    public ConfigStore(String log, String sdkVersion) {
        this.log = log;
        this.sdkVersion = sdkVersion;
    }
}
