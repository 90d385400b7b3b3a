/*
 * Runs the callback when the digit entry animation ends, but only when the caller did not ask to
 * defer it to the mask animation.
 */
package com.dorridex.core_design.widget

import android.animation.Animator

class PinDigitEntryListener(
    private val deferCallback: Boolean,
    private val callback: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        if (!deferCallback) {
            callback?.invoke()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
