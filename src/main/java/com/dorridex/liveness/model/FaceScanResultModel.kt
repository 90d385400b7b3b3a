/*
 * Carries a flag, an integer, a Bundle and two nullable byte arrays.
 */
package com.dorridex.liveness.model

import android.os.Bundle

data class FaceScanResultModel(
    val boolean: Boolean,
    val int: Int,
    val bundle: Bundle,
    val imageDisplay: ByteArray?,
    val imageVerification: ByteArray?
)
