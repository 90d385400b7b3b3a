/*
 * Runs the optional callback when the mask shrink animation ends; start, cancel and repeat events
 * are ignored.
 */
package com.dorridex.core_design.widget

import android.animation.Animator

class PinDigitMaskListener(
    private val callback: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
