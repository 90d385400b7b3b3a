/*
 * Draws a card whose look comes from design dimensions and theme colours, and cuts its drawing to
 * the shape of its shape appearance model. Init sets the corner radius, elevation, stroke and
 * ripple. onSizeChanged rebuilds a clip path sized to the view, and onDraw clips the canvas to
 * that path before the card draws itself. setEnabled, setError and setSelected each write
 * strokeColor, so whichever of them ran last decides the colour.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapeAppearancePathProvider
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.theme.getColorFromAttr

/**
 * UDS Card
 */
open class UdsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyle) {
    /**
     * Converts shapeAppearanceModel into clipPath each time the view's size changes.
     */
    private val pathProvider: ShapeAppearancePathProvider = ShapeAppearancePathProvider()
    /**
     * The clip path follows this model, built from the same attrs and defStyle with
     * R.style.Widget_MaterialComponents_CardView as fallback, and not the radius set in init.
     */
    private val shapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel
            .builder(
                context,

                attrs,
                defStyle,
                R.style.Widget_MaterialComponents_CardView
            )
            .build()
    /**
     * Left and top stay 0 and only right and bottom are updated, so the rectangle always starts at
     * the view's own origin.
     */
    private val bounds = RectF(0F, 0F, 0F, 0F)
    private val clipPath = Path()
    var enabledBackgroundColor: ColorStateList? = null

    init {
        radius = resources.getDimension(DesignDimens.uds_corner_radius)
        cardElevation = resources.getDimension(DesignDimens.uds_shadow_level_2)
        strokeWidth = resources.getDimensionPixelSize(DesignDimens.uds_card_stroke_width_default)
        strokeColor = context.getColorFromAttr(
            R.attr.fillSeparator
        )
        preventCornerOverlap = false
        rippleColor = ColorStateList.valueOf(
            context.getColorFromAttr(
                R.attr.fillSecondaryPressed
            )
        )
    }

    /**
     * Sets elevation to 0 and the stroke to the separator colour, but leaves strokeWidth as it
     * was; setEnabled(false) calls it, and it is also public.
     */
    fun applyDisabledStyle() {
        elevation = 0F
        strokeColor =
            context.getColorFromAttr(
                R.attr.fillSeparator
            )
    }

    /**
     * Clipping comes before super.onDraw so that the card's own drawing is cut to the shape path;
     * a null canvas simply skips the clip.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
    }

    /**
     * For example, a 200 by 100 view gives bounds 0,0,200,100 and a path with the model's corners
     * at scale 1; the path is rebuilt before the card draws at that size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        bounds.right = w.toFloat()
        bounds.bottom = h.toFloat()
        pathProvider.calculatePath(shapeAppearanceModel, 1F, bounds, clipPath)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Enabling restores the elevation and stroke width from init; the stroke colour is left as it
     * is.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            cardElevation = resources.getDimension(DesignDimens.uds_shadow_level_2)
            strokeWidth = resources.getDimensionPixelSize(DesignDimens.uds_card_stroke_width_default)
        } else {
            applyDisabledStyle()
        }

    }

    /**
     * Passing false returns the stroke to the separator colour, which also drops any colour that
     * setSelected applied.
     */
    fun setError(error: Boolean) {
        val color: Int = if (error) {
            context.getColorFromAttr(
                R.attr.error
            )
        } else {
            context.getColorFromAttr(
                R.attr.fillSeparator
            )
        }

        strokeColor = color
    }

    /**
     * The stroke colour is set before the base selection state changes, and deselecting resets it
     * to the separator colour even if an error colour was showing.
     */
    override fun setSelected(selected: Boolean) {
        val color: Int = if (selected) {
            context.getColorFromAttr(
                R.attr.fillSecondary
            )
        } else {
            context.getColorFromAttr(
                R.attr.fillSeparator
            )
        }


        strokeColor = color

        super.setSelected(selected)
    }
}
