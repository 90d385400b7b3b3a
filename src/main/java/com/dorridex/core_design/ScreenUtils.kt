/*
 * Reads screen measurements: one function looks up the platform navigation bar height in pixels,
 * the other measures how many pixels of the display lie below a view.
 */
package com.dorridex.core_design

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

/** Returns the height of the navigation bar */
fun getNavigationBarHeight(context: Context): Int {
    var result = 0
    val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
    val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")

    // Zero is returned when the platform dimen is not found or the device reports a permanent menu
    // key.
    if (resourceId > 0 && !hasMenuKey) {
        result = context.resources.getDimensionPixelSize(resourceId)
    }
    return result
}

/** Returns the remaining screen space under the view */
fun View.getRemainingScreenHeight(windowManager: WindowManager): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    val displayHeight = displayMetrics.heightPixels
    val positionOfView = IntArray(2)
    this.getLocationOnScreen(positionOfView)
    // Example: a 1920px display height with the view's top at 1500 and a measured height of 300
    // leaves 1920 - 1800 = 120px.
    return displayHeight - (positionOfView[1] + this.measuredHeight)
}
