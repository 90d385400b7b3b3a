package com.dorridex.infinity.navigation

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration

/**
 * A click listener that acts on double clicks only: a click that follows the previous one within
 * the double-tap timeout calls onDoubleClick, and a single click does nothing.
 */
abstract class ClickThrottleListener : View.OnClickListener {
    private var lastClick: Long? = null

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        val last = lastClick
        if (last != null && now - last <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClick = null
            onDoubleClick(v)
        } else {
            lastClick = now
        }
    }

    abstract fun onDoubleClick(v: View)
}
