/*
 * Groups a Context, a random-order flag, a timeout, prompt strings and actions.
 */
package com.dorridex.liveness.model.config

import android.content.Context
import com.megvii.kas.livenessdetection.Detector

/**
 * Keep in mind that the actions list is a mutable ArrayList, so code holding it can change it
 * after construction.
 */
data class LivenessConfig(
    val context: Context,
    val isRandomAction: Boolean,
    val timeoutSeconds: Int,
    val stringData: LivenessStrings,
    val actions: ArrayList<Detector.c_2>
)
