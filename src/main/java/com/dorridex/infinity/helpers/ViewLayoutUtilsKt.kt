/*
 * Measures how many pixels remain between the bottom edge of a view and the bottom of the display.
 */
package com.dorridex.infinity.helpers

import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

fun View.getRemainingScreenHeight(windowManager: WindowManager): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    val screenHeight = displayMetrics.heightPixels

    val locationOnScreen = IntArray(2)
    getLocationOnScreen(locationOnScreen)

    // A view at y 1800 with height 144 on a 2400 px display leaves 456 px.
    val bottomOfNavBar = locationOnScreen[1] + measuredHeight
    return screenHeight - bottomOfNavBar
}
