/*
 * A zero-argument producer that returns the same fragment it was built with on every call, for use
 * wherever a Function0 of Fragment is expected.
 */
package com.dorridex.infinity.ui.leads.quickstart

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class QuickStartFragment9(private val fragment : Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
  override fun invoke(): Fragment {
    return owner()
  }

  fun owner(): Fragment {
      return fragment
  }
}
