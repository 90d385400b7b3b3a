package com.dorridex.core_design

import android.content.res.Resources

/** Converts a given Integer (eg 8) into dimension pixels (16px on a 2x density device); the density is truncated to a whole number */
fun Int.dpToPx(resources: Resources): Int {
    val scale = resources.displayMetrics.density
    // The density is truncated first, so 8 on a 1.5 density screen gives 8 * 1 = 8px, not 12.
    return this * scale.toInt()
}
