/*
 * Tests DotsIndicator, built from an attribute set that gives the dot size in pixels. Each dot
 * child is expected to take its width and height from those attributes. setDotSelection is
 * expected to move the white drawable to the chosen dot and leave the other dots gray. Selection
 * must still work after setCount shrinks the dots below an index selected before.
 */
package com.dorridex.core_design

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dorridex.core_design.viewpageIndicator.DotsIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DotsIndicatorTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Sizes in px are not scaled by screen density, so 10px and 20px read back as exactly 10 and
     * 20 in the layout params.
     */
    private fun indicator() = DotsIndicator(
        activity,
        Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dot_width, "10px")
            .addAttribute(R.attr.dot_height, "20px")
            .build()
    )

    @Test
    fun dotsTakeTheirWidthAndHeightFromTheirOwnAttributes() {
        val dots = indicator().apply { setCount(3) }

        val params = dots.getChildAt(0).layoutParams
        assertEquals(10, params.width)
        assertEquals(20, params.height)
    }

    @Test
    fun selectingADotMovesTheSelectedImageToIt() {
        val dots = indicator().apply { setCount(3) }

        dots.setDotSelection(2)

        assertEquals(2, dots.selectedPosition)
        // createdFromResId shows which drawable resource each ImageView was loaded from, so
        // selection is checked by resource id, not by pixels.
        val image = { i: Int -> shadowOf((dots.getChildAt(i) as ImageView).drawable).createdFromResId }
        assertEquals(R.drawable.circle_white, image(2))
        assertEquals(R.drawable.circle_gray, image(0))
    }

    /** The marketing carousel shows fewer cards again after its last dot was selected. */
    @Test
    fun fewerDotsThanTheSelectedOneStillLetADotBeSelected() {
        // Selecting index 4 of five and then shrinking to three leaves a stored selection past the
        // last dot. Selecting 0 afterwards must still succeed and read back as 0.
        val dots = indicator().apply { setCount(5) }
        dots.setDotSelection(4)
        dots.setCount(3)

        dots.setDotSelection(0)

        assertEquals(0, dots.selectedPosition)
    }
}
