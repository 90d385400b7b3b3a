package com.dorridex.infinity.ui.landing.fxrates

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

/**
 * A null context throws here.
 */
class NonSwipeAbleViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    // Scroller with fixed duration for page scrolling
    inner class FixedDurationScroller : Scroller {
        constructor(context: Context?) : super(context, DecelerateInterpolator())

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // requested duration is ignored in favour of a fixed 350 ms
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }

    // replace Scroller with our fixed duration version
    private fun replaceScroller() {
        try {
            // get viewPager scroller
            val scroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            // set new scroller
            scroller[this] = FixedDurationScroller(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        // replace default viewPager scroller with replaced scroller
        replaceScroller()
    }

    /**
     * Touches never reach paging logic, so pages change only from code, such as setCurrentItem.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) = false

    override fun onTouchEvent(event: MotionEvent) = false
}
