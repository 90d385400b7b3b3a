package com.dorridex.liveness;

import com.dorridex.biz.mobi.app.R;

/**
 * The view ids of custom_liveness_layout, under the name the binding classes read them by.
 */
public final class ThreatEntry {
    public static final int camerapreview = R.id.camerapreview;
    public static final int customCircleProgressBar = R.id.customCircleProgressBar;
    public static final int customProgressStep1 = R.id.customProgressStep1;
    public static final int customProgressStep2 = R.id.customProgressStep2;
    public static final int customProgressStep3 = R.id.customProgressStep3;
    public static final int detection_step_image = R.id.detection_step_image;
    public static final int detection_step_linear = R.id.detection_step_linear;
    public static final int detection_step_name = R.id.detection_step_name;
    public static final int headViewLinear = R.id.headViewLinear;
    public static final int liveness_layout_first_layout = R.id.liveness_layout_first_layout;
    public static final int liveness_layout_second_layout = R.id.liveness_layout_second_layout;
    public static final int mFaceMask = R.id.mFaceMask;
    public static final int previewOverlay = R.id.previewOverlay;
    public static final int promptText = R.id.promptText;
    public static final int trackerLayout = R.id.trackerLayout;
}
