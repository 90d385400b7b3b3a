/*
 * Wraps a fragment so that each call returns its current host activity, typed as setItemAnimator.
 */
package com.dorridex.infinity.ui.leads.quickstart

import androidx.fragment.app.Fragment
import o.setItemAnimator

/**
 * Supplies the activity hosting the fragment.
 */
class QuickStartActivityProvider(
    private val fragment: Fragment,
) : () -> setItemAnimator {
    override fun invoke(): setItemAnimator {
        // requireActivity throws IllegalStateException when the fragment is not attached at call
        // time.
        return fragment.requireActivity()
    }
}
