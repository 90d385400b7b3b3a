/*
 * Pans a drawable sideways inside the view, scaled so its height matches the view height and its
 * width keeps the drawable's aspect ratio. Each onDraw flips the direction at either end of the
 * range 0 to (scaled width − view width), moves scrollOffset half a pixel and installs an image
 * matrix built from that offset. The offset and direction are shared state set by initState, and
 * the MATRIX scale type from init cannot be changed afterwards.
 */
package com.dorridex.infinity.ui.landing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class HorizontalPanoramicView : AppCompatImageView {

    private var scrollOffset: Float = 0F
    private var direction: String? = null
    private val initialAlpha = 0.6F

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(
        context,
        attributeSet,
        int
    )

    init {
        // The super call is needed because this class's own setScaleType ignores every call, and
        // imageMatrix only takes effect under MATRIX.
        super.setScaleType(ImageView.ScaleType.MATRIX)
        initState()
    }

    private fun updateDirection() {
        when {
            // For a 1000x500 drawable in a 300x400 view, the scaled width is 800, so the direction
            // turns LEFT once the offset reaches 500.
            scrollOffset >= getImageWidth() - width -> direction = "LEFT"
            scrollOffset <= 0 -> direction = "RIGHT"
        }
    }

    private fun advanceScroll() {
        // Each call moves the offset 0.5 px and clamps it, so on the 500 px range above one full
        // sweep takes 1000 draws.
        val maxScrollOffset: Float = getImageWidth() - width
        if (direction == "RIGHT") {
            scrollOffset += 0.5F
            if (scrollOffset > maxScrollOffset) {
                scrollOffset = maxScrollOffset
            }
        } else {
            scrollOffset -= 0.5F
            if (scrollOffset < 0) {
                scrollOffset = 0F
            }
        }
    }

    private fun initState() {
        scrollOffset = 0F
        direction = "RIGHT"
        alpha = initialAlpha
    }

    private fun getImageHeight(): Float {
        return height.toFloat()
    }

    /**
     * Same 1000x500 drawable at a view height of 400: ratio 2.0, width 800.
     */
    private fun getImageWidth(): Float {
        val imageRatio: Float =
            drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
        return getImageHeight() * imageRatio
    }

    private fun getNewMatrix(): Matrix {
        val matrix: Matrix = Matrix()
        // The scale is pre-concatenated, so it is applied before the translation and the offset
        // stays in view pixels.
        matrix.postTranslate(-scrollOffset, 0F)
        val ratioHeight: Float = getImageHeight() / drawable.intrinsicHeight.toFloat()
        // Both factors equal the view height over the intrinsic height, so the drawable is scaled
        // uniformly (0.8 in the example).
        matrix.preScale(getImageWidth() / drawable.intrinsicWidth.toFloat(), ratioHeight)
        return matrix
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Guards the size helpers, which read drawable's intrinsic size.
        if (drawable != null) {
            updateDirection()
            advanceScroll()
            imageMatrix = getNewMatrix()
        }
    }

    // IGNORED
    override fun setScaleType(scaleType: ImageView.ScaleType) {}
}
