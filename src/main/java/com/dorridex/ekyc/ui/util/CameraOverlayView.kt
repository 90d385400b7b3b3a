/*
 * Draws a camera framing overlay: a white rounded-rectangle outline centred vertically, drawn over
 * the children, with its interior then cleared. The frame geometry is recomputed on every
 * dispatchDraw and kept in fields that the getters read, so the getters return zero until the
 * first draw.
 */
package com.dorridex.ekyc.ui.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import com.dorridex.ekyc.ui.Dimen

class CameraOverlayView @JvmOverloads constructor(
     context: Context?, attrs: AttributeSet?, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    private var margin: Float = 0f
    private var topOffset: Float = 0f
    private var rightEdge: Float = 0f
    private var frameHeight = 0f

    init {
        setFitsSystemWindows(true)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the border and the clear pass land on top of them.
        super.dispatchDraw(canvas)

        margin = resources.getDimension(Dimen.uds_space_m)

        val cornerRadius = resources.getDimension(Dimen.uds_corner_radius)

        val clearPaint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        rightEdge = width - margin
        // Example: a width of 1080 and a margin of 16 give frameHeight (1080 + 32) * 0.61 =
        // 678.32, so getRectHeight returns 646.32.
        frameHeight = (width + margin * 2) * 0.61f
        // canvas.height / 2 is integer division done before the float subtraction, so a height of
        // 1921 gives 960, not 960.5.
        topOffset = (canvas.height / 2 - frameHeight / 2)

        val innerRect = RectF(
            margin, topOffset + margin, rightEdge, topOffset + frameHeight - margin
        )

        val outerRect = RectF(
            margin, topOffset + margin, rightEdge, topOffset + frameHeight - margin
        )

        // Outer white border path
        val outerPath = Path()
        val borderPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(Dimen.uds_space_xxs)
            color = Color.WHITE
            style = Paint.Style.STROKE
        }
        outerPath.addRoundRect(outerRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.drawPath(outerPath, borderPaint)

        // Inner cut-out area
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, clearPaint)
    }

    // Calculated rectangle height for drawing
    fun getRectHeight(): Float = frameHeight - (margin * 2)

    // Calculated rectangle width for drawing
    fun getRectWidth(): Float = rightEdge - margin

    // Rectangle top-left corner X position
    fun getXPosition(): Float = margin

    // Rectangle top-left corner Y position
    fun getYPosition(): Float = topOffset + margin

    /**
     * Returning false tells the framework not to delay pressed feedback on children, as it would
     * inside a scrolling container.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Do nothing - this view doesn't care about child layouts
    }
}
