package com.dorridex.liveness;

import com.dorridex.biz.mobi.app.R;

/**
 * The liveness screen's layout id, under the name LivenessLayoutBinding reads it by.
 */
public final class RemoteConfig {
    public static final int custom_liveness_layout = R.layout.custom_liveness_layout;
}
