/*
 * Draws a row of fixed-size pin images over a TextView, one slot per pin, and uses the highlight
 * image wherever the text already holds a character. Both images are turned into bitmaps once, at
 * construction. updatePinSpacing splits the width left after padding into equal slots, and it must
 * run before drawPins.
 */
package com.dorridex.core_design.uds.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

internal class PinRowDrawer @JvmOverloads constructor(
    normalPinDrawableRes: Drawable,
    highlightPinDrawableRes: Drawable,
    private val textView: TextView,
    private val pinWidth: Float,
    private val pinHeight: Float,
    private val pinCount: Int
) {

    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }

    private val backgroundPaint = Paint().apply {
        color = Color.TRANSPARENT
    }

    private val normalBitmap: Bitmap
    private val highlightBitmap: Bitmap

    /**
     * Rejects a size or count of zero or less, so the bitmap sizes and the spacing division stay
     * valid.
     */
    init {
        require(pinWidth > 0) { "pinWidth must greater than 0 was $pinWidth" }
        require(pinHeight > 0) { "pinHeight must greater than 0 was $pinHeight" }
        require(pinCount > 0) { "totalPin must greater than 0  was $pinCount" }

        // Sizes are truncated to whole pixels, so a pinWidth of 24.7 gives a 24-pixel bitmap.
        normalBitmap = normalPinDrawableRes.toBitmap(pinWidth.toInt(), pinHeight.toInt())
        highlightBitmap = highlightPinDrawableRes.toBitmap(pinWidth.toInt(), pinHeight.toInt())
    }

    /**
     * Stays 0 until updatePinSpacing runs, which would stack every pin at the start padding.
     */
    private var pinSpacing = 0f

    private fun getViewPaddingStart(view: View): Int = view.paddingStart

    private fun getViewPaddingEnd(view: View): Int = view.paddingEnd
    /**
     * True only when the text has at least i + 1 characters, so with two characters typed pins 0
     * and 1 are highlighted.
     */
    private fun hasTextAt(i: Int) = textView.text.getOrNull(i) != null

    private fun Drawable.toBitmap(width: Int, height: Int): Bitmap {
        // A BitmapDrawable's own bitmap is returned without being resized to width and height.
        if (this is BitmapDrawable) return bitmap
        return Bitmap.createBitmap(
            if (width < 0) intrinsicWidth else width,
            if (height < 0) intrinsicHeight else height,
            Bitmap.Config.ARGB_8888
        ).apply {
            val canvas = Canvas(this)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
    }

    fun updatePinSpacing(width: Int) {
        // With a width of 400, padding of 20 on each side and 4 pins, each slot is 90 wide.
        pinSpacing = (width - (getViewPaddingStart(textView) + getViewPaddingEnd(textView))) / pinCount.toFloat()
    }

    fun drawPins(canvas: Canvas) {
        var left: Float
        var top: Float
        var right: Float
        var bottom: Float
        val extraTopOffset = textView.paddingTop.toFloat()
        val extraLeftOffset = getViewPaddingStart(textView).toFloat()
        val clipTop = canvas.clipBounds.top

        for (i in 0 until pinCount) {
            top = clipTop + extraTopOffset
            bottom = pinHeight
            left = extraLeftOffset + (i * pinSpacing)
            right = left + pinSpacing

            val bitmap = if (hasTextAt(i)) {
                highlightBitmap
            } else {
                normalBitmap
            }

            val rect = RectF(left, top, right, bottom)
            canvas.drawRect(rect, backgroundPaint)

            // Center the pin bitmap horizontally within its slot
            val x = (rect.right - pinSpacing / 2) - pinWidth / 2
            val y = top
            // Slot 1 from that example spans 110 to 200, so a pin 40 wide is drawn at x = 200 - 45
            // - 20 = 135.
            canvas.drawBitmap(bitmap, x, y, bitmapPaint)
        }
    }
}
