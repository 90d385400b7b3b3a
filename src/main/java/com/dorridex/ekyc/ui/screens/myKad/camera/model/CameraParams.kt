package com.dorridex.ekyc.ui.screens.myKad.camera.model

import androidx.camera.core.ImageProxy

/**
 * A captured frame with the card frame drawn over the preview: its size and top-left corner in
 * preview pixels, and the preview's size, so the frame can be cut out of the image.
 */
data class CameraParams(
    val image: ImageProxy,
    val isFrontPhoto: Boolean,
    val isFlashOn: Boolean,
    val deviceHeight: Float,
    val deviceWidth: Float,
    val rectHeight: Float,
    val rectWidth: Float,
    val xPoint: Float,
    val yPoint: Float,
)
