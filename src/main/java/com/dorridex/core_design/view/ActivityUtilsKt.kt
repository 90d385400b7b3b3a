package com.dorridex.core_design.view

import android.app.Activity

/**
 * Get the screen height in pixels.
 */
internal fun Activity.getScreenHeight(): Int {
    // The value is in physical pixels from the current configuration, so it changes after
    // rotation.
    return resources.displayMetrics.heightPixels
}
