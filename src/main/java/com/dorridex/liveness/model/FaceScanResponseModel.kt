/*
 * Pairs an action value of type Detector.c_2 with an integer position.
 */
package com.dorridex.liveness.model

import com.megvii.kas.livenessdetection.Detector

data class FaceScanResponseModel(
    val actionType: Detector.c_2,
    val position: Int
)
