/*
 * Extends the medium-title row with two optional end icons, one in the top region and one in the
 * center region. Each icon is an ImageView created lazily at a square size from a dimension
 * resource and added to its region container in init. Each icon setter first shows or hides the
 * whole region, treating resource id 0 or null as no icon, then hands the image to the view. The
 * click-listener setters keep clickable and focusable in step with whether a listener is present.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide

class UdsListMediumTitleIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : UdsListMediumTitle(context, attrs, defStyleAttr, defStyleRes) {

    // Width and height are taken from the dimension resource below.
    private val topIconView: ImageView by lazy {
        ImageView(context).apply {
            // The WRAP_CONTENT values are overwritten at once, so the icon ends up as a square
            // with both sides equal to the dimension.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.height =
                    resources.getDimensionPixelSize(DesignDimens.uds_list_small_title_end_top_icon_size)
                it.width =
                    resources.getDimensionPixelSize(DesignDimens.uds_list_small_title_end_top_icon_size)
            }
        }
    }

    /**
     * Same construction as the top icon, with a separate center-icon dimension, so the two icons
     * can differ in size.
     */
    private val centerIconView: ImageView by lazy {
        ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.height =
                    resources.getDimensionPixelSize(DesignDimens.uds_list_small_title_end_center_icon_size)
                it.width =
                    resources.getDimensionPixelSize(DesignDimens.uds_list_small_title_end_center_icon_size)
            }
        }
    }

    internal fun getEndCenterIconImageView(): ImageView = centerIconView

    fun setEndCenterIcon(icon: Int) {
        // Resource id 0 counts as no icon, so setEndCenterIcon(0) sets the region to GONE, and any
        // nonzero id makes it VISIBLE.
        binding.endCenterRegion.visibility = if (icon == 0) GONE else VISIBLE
        centerIconView.setImageResourceOrHide(icon)
    }

    fun setEndCenterIcon(icon: Bitmap?) {
        binding.endCenterRegion.visibility = if (icon == null) GONE else VISIBLE
        centerIconView.setImageBitmapOrHide(icon)
    }

    fun setEndCenterIcon(image: Drawable?) {
        binding.endCenterRegion.visibility = if (image == null) GONE else VISIBLE
        centerIconView.setImageDrawableOrHide(image)
    }

    /**
     * View.setOnClickListener makes the view clickable for a non-null listener but does not undo
     * that for null, so both flags are set by hand; null leaves the icon neither clickable nor
     * focusable.
     */
    fun setEndCenterIconClickListener(listener: View.OnClickListener?) {
        centerIconView.setOnClickListener(listener)
        val isClickable = listener != null
        centerIconView.isClickable = isClickable
        centerIconView.isFocusable = isClickable
    }

    fun setEndTopIcon(icon: Int) {
        binding.endTopRegion.visibility = if (icon == 0) GONE else VISIBLE
        topIconView.setImageResourceOrHide(icon)
    }

    fun setEndTopIcon(icon: Bitmap?) {
        binding.endTopRegion.visibility = if (icon == null) GONE else VISIBLE
        topIconView.setImageBitmapOrHide(icon)
    }

    fun setEndTopIcon(image: Drawable?) {
        binding.endTopRegion.visibility = if (image == null) GONE else VISIBLE
        topIconView.setImageDrawableOrHide(image)
    }

    fun setEndTopIconClickListener(listener: View.OnClickListener?) {
        topIconView.setOnClickListener(listener)
        val isClickable = listener != null
        topIconView.isClickable = isClickable
        topIconView.isFocusable = isClickable
    }

    /**
     * This runs after the superclass constructor has inflated binding, and the first access here
     * creates both lazy views before adding each one to its region.
     */
    init {
        binding.endTopRegion.addView(topIconView)
        binding.endCenterRegion.addView(centerIconView)
    }
}
