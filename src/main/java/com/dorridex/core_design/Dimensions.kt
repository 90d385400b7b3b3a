package com.dorridex.core_design

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts a given Integer (eg 8) into dimension pixels (16px on a 2x density device); the result is rounded to the nearest pixel */
fun Int.dpToPx(resources: Resources): Int {
    val scale = resources.displayMetrics.density
    // The product is rounded, so 8 on a 1.5 density screen gives 8 * 1.5 = 12px.
    return (this * scale).roundToInt()
}
