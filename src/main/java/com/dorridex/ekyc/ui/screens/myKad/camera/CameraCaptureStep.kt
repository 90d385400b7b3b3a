package com.dorridex.ekyc.ui.screens.myKad.camera

/**
 * The steps of the MyKad capture, in the order the camera screen takes them.
 */
enum class CameraCaptureStep {
    FIRST_CAPTURE,
    SECOND_CAPTURE,
    BACK_CAPTURE,
}
