/*
 * Supplies the fragment's host activity on demand, throwing IllegalStateException while the
 * fragment is detached.
 */
package com.dorridex.liveness

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity{
    override fun invoke(): FragmentActivity =fragment.requireActivity()
}
