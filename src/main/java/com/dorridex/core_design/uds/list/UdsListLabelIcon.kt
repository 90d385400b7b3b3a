/*
 * Extends the label with an end icon that is built in code and added to the parent layout's end
 * region. The parent's initializers run before this class's init block, so binding already exists
 * when the icon is added. Each setEndIcon overload shows or collapses the whole end region to
 * match whether an icon was given.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide

class UdsListLabelIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : UdsListLabel(context, attrs, defStyleAttr, defStyleRes) {

    private val rightIconView: ImageView by lazy {
        ImageView(context).apply {
            // Width and height both come from the label icon size dimension and replace the
            // WRAP_CONTENT values passed to the constructor.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                height = resources.getDimensionPixelSize(DesignDimens.uds_list_label_icon_size)
                width = resources.getDimensionPixelSize(DesignDimens.uds_list_label_icon_size)
            }
        }
    }

    init {
        binding.endRegion.addView(rightIconView)
    }

    fun setEndIcon(@DrawableRes icon: Int) {
        // A resource id of 0 collapses the end region to GONE, so it takes no space in the layout.
        binding.endRegion.visibility = if (icon == 0) GONE else VISIBLE
        rightIconView.setImageResourceOrHide(icon)
    }

    fun setEndIcon(icon: Bitmap?) {
        binding.endRegion.visibility = if (icon == null) GONE else VISIBLE
        rightIconView.setImageBitmapOrHide(icon)
    }

    fun setEndIcon(image: Drawable?) {
        binding.endRegion.visibility = if (image == null) GONE else VISIBLE
        rightIconView.setImageDrawableOrHide(image)
    }

}
