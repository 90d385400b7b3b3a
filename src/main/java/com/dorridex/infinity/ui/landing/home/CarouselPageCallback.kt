package com.dorridex.infinity.ui.landing.home

import androidx.viewpager2.widget.ViewPager2

/**
 * Page callback the marketing card carousel registers on its pager; it acts on no page event.
 */
class CarouselPageCallback : ViewPager2.OnPageChangeCallback()
