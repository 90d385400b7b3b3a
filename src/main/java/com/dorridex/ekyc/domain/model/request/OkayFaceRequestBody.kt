/*
 * Bundles optional face images with a required nric and a motion-liveness flag.
 */
package com.dorridex.ekyc.domain.model.request

import androidx.annotation.Keep

@Keep
data class OkayFaceRequestBody(
    val faceImage: String? = null,
    val livenessImage: ByteArray? = null,
    val customBestImage: ByteArray? = null,
    val nric: String,
    val motionLiveliness: Boolean
)
