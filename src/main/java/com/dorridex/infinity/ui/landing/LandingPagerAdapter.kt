/*
 * Supplies the landing pager's pages: HomeFragment at position 0 and FxRatesFragment at any other
 * position, with the count dropping to one when blackOutFx is true. Only the visible fragment is
 * resumed.
 */
package com.dorridex.infinity.ui.landing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dorridex.infinity.ui.landing.fxrates.FxRatesFragment
import com.dorridex.infinity.ui.landing.home.HomeFragment

class LandingPagerAdapter(
    manager: FragmentManager,
    private val blackOutFx: Boolean
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return if (blackOutFx) {
            1
        } else {
            2
        }
    }

    /**
     * With blackOutFx the pager only asks for position 0, so the FX page is never built.
     */
    override fun getItem(pos: Int): Fragment {
        return if (pos == 0) {
            HomeFragment()
        } else {
            FxRatesFragment()
        }
    }
}
