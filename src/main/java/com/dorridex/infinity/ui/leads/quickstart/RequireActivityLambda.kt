/*
 * Supplies the fragment's host activity, typed as setHasFixedSize; requireActivity throws
 * IllegalStateException if the fragment is not attached when invoked.
 */
package com.dorridex.infinity.ui.leads.quickstart

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import o.setHasFixedSize

class RequireActivityLambda : Lambda<setHasFixedSize>, Function0<setHasFixedSize> {
    private val fragment: Fragment

    constructor(fragment: Fragment) : super(0) {
        this.fragment = fragment
    }

    override fun `invoke`(): setHasFixedSize {
        val requireActivity = this.fragment.requireActivity()
        return requireActivity
    }
}
