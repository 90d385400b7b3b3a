package com.dorridex.infinity.ui.landing.home

import androidx.viewpager2.widget.ViewPager2

/**
 * Page callback the featured banner carousel registers on its pager; it acts on no page event.
 */
class HomePageChangeListener : ViewPager2.OnPageChangeCallback()
