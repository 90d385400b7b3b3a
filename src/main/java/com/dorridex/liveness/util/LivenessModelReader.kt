package com.dorridex.liveness.util

import android.content.Context
import com.dorridex.biz.mobi.app.R
import java.io.IOException

/**
 * Reads the detector's model from the raw resources.
 */
object LivenessModelReader {

    /** The model as text, or null when it cannot be read. */
    fun readModel(context: Context): String? {
        return try {
            context.resources.openRawResource(R.raw.livenessmodel).use { String(it.readBytes()) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
