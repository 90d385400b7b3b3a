/*
 * Animates a visibility change with a Fade aimed only at this view, lasting 400 ms by default.
 */
package com.dorridex.core_design.view

import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager

internal fun View.fadeVisibility(visibility: Int, duration: Long = 400) {
    val transition: Transition = Fade()
    transition.duration = duration

    transition.addTarget(this)

    // beginDelayedTransition must run before setVisibility to capture the change. The cast throws
    // if the parent is null or not a ViewGroup.
    TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
    setVisibility(visibility)
}
