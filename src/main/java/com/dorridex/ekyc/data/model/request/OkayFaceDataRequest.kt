/*
 * Carries an NRIC and motion liveliness value with three image strings that default to null.
 */
package com.dorridex.ekyc.data.model.request

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class OkayFaceDataRequest(
    val selfieImage: String? = null,
    val customBestImage: String? = null,
    val faceImage: String? = null,
    val nric: String,
    val motionLiveliness: String
)
