/*
 * Shows a label text next to a left icon in an inflated layout, and subclasses can reach the views
 * through the protected binding. The icon setters use shared show-or-hide helpers.
 * setClickToActionable retints whatever icon is showing at that moment through the shared
 * applyIconTint.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.binding.ListLabelBinding
import com.dorridex.core_design.view.applyIconTint
import com.dorridex.core_design.view.clearIconTint

open class UdsListLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    protected val binding = ListLabelBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Starts as true, and only setClickToActionable changes it.
     */
    private var clickToActionable: Boolean = true

    var label: CharSequence?
        get() = binding.udsListLabelText.text
        set(value) {
            binding.udsListLabelText.setTextOrHide(value)
        }

    /**
     * Only the icon present at call time is retinted, so set the left icon first. Nothing changes
     * when the icon has no drawable.
     */
    open fun setClickToActionable(value: Boolean) {
        clickToActionable = value
        binding.udsListLabelIcon.drawable?.let {
            applyIconTint(context, it, binding.udsListLabelIcon, value)
        }
    }

    fun setLeftIcon(@DrawableRes icon: Int) {
        binding.udsListLabelIcon.setImageResourceOrHide(icon)
    }

    /**
     * Only the bitmap overload clears the tint, so bitmaps keep their own colours while resource
     * and drawable icons keep any earlier tint.
     */
    fun setLeftIcon(icon: Bitmap?) {
        binding.udsListLabelIcon.setImageBitmapOrHide(icon)
        binding.udsListLabelIcon.clearIconTint()
    }

    fun setLeftIcon(image: Drawable) {
        binding.udsListLabelIcon.setImageDrawableOrHide(image)
    }
}
