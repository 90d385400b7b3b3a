package com.caldefen.android;

import android.content.Context;

/**
 * Fluent builder. Each setter returns this, so calls can be chained before build().
 */
public class ScanConfigBuilder {

    final Context context;
    /**
     * Unset strings default to empty, level and mode to 0, and enabled to false.
     */
    String name = "";
    int level = 0;
    boolean enabled;
    int mode = 0;
    String label = "";

    public ScanConfigBuilder(Context context) {
        this.context = context;
    }

    /**
     * Every call hands this same builder to a new ScanConfig.
     */
    public ScanConfig build() {
        return new ScanConfig(this);
    }

    public ScanConfigBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public ScanConfigBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ScanConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ScanConfigBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ScanConfigBuilder setLabel(String label) {
        this.label = label;
        return this;
    }
}
