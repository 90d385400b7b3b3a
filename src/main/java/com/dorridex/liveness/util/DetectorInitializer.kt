package com.dorridex.liveness.util

import android.content.Context

/**
 * The detector's setup for the process, run before a Detector is made. The detector reads its
 * model per session (LivenessModelReader.readModel) and needs nothing else here.
 */
object DetectorInitializer {
    fun initialize(context: Context) {}
}
