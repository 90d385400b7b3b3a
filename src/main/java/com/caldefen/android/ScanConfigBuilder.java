package com.caldefen.android;

import android.content.Context;

/**
 * Fluent builder. Each setter returns this, so calls can be chained before build().
 */
public class ScanConfigBuilder {

    final Context context;
    /**
     * Unset strings default to empty, numbers to 0, and the flag to false.
     */
    String primaryText = "";
    int primaryNumber = 0;
    boolean flag;
    int secondaryNumber = 0;
    String secondaryText = "";

    public ScanConfigBuilder(Context context) {
        this.context = context;
    }

    /**
     * Every call hands this same builder to a new SdkConfig.
     */
    public SdkConfig build() {
        return new SdkConfig(this, (byte) 0);
    }

    public ScanConfigBuilder setLevel(int level) {
        this.primaryNumber = level;
        return this;
    }

    public ScanConfigBuilder setName(String name) {
        this.primaryText = name;
        return this;
    }

    public ScanConfigBuilder setEnabled(boolean enabled) {
        this.flag = enabled;
        return this;
    }

    public ScanConfigBuilder setMode(int mode) {
        this.secondaryNumber = mode;
        return this;
    }

    public ScanConfigBuilder setLabel(String label) {
        this.secondaryText = label;
        return this;
    }
}
