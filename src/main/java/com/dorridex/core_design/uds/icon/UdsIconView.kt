/*
 * A compound view that shows a main image with an optional status badge on a front layer, both
 * from IconViewBinding and placed inside this ConstraintLayout. The main image's tint comes from
 * clickToActionable and appearance. The image setters decide whether a tint is kept: setters for
 * bitmap icons and for all illustrations clear it, and icon setters taking a resource or drawable
 * leave it alone. iconStatus changes only the front layer, and setEnabled passes the enabled state
 * to both layers so their selector drawables can react.
 */
package com.dorridex.core_design.uds.icon

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.binding.IconViewBinding
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.view.applyClickableIconTint
import com.dorridex.core_design.view.clearIconTint

class UdsIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: IconViewBinding = IconViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reapplies the clickable tint at once to the drawable the main image holds. With no drawable
     * nothing is applied, so setting this before any image does not tint a later image until the
     * setter runs again.
     */
    var clickToActionable: Boolean = false
        set(value) {
            field = value
            binding.udsMainImageContainer.drawable?.let {
                applyClickableIconTint(context, it, binding.udsMainImageContainer, value)
            }
        }

    var appearance: IconAppearance = IconAppearance.DEFAULT
        set(value) {
            field = value
            when (value) {
                // The self-assignment reruns the clickToActionable setter, which puts the
                // clickable tint back on the current drawable when switching back from ON_COLOUR.
                IconAppearance.DEFAULT -> clickToActionable = clickToActionable
                IconAppearance.ON_COLOUR -> {
                    // Replaces any tint with a fixed selector. A later clickToActionable
                    // assignment still calls applyClickableIconTint, because that setter does not
                    // check appearance.
                    binding.udsMainImageContainer.imageTintList = ContextCompat.getColorStateList(
                        context,
                        R.color.uds_icon_view_main_icon_on_color_selector,
                    )
                }
            }
        }

    var iconStatus: IconStatus = IconStatus.NULL
        set(value) {
            field = value
            // NULL hides the badge but keeps its last drawable. POSITIVE and NEGATIVE show the
            // badge and load a new selector drawable on every assignment.
            when (value) {
                IconStatus.NULL -> {
                    binding.udsFrontLayerIcon.visibility = View.GONE
                }

                IconStatus.POSITIVE -> {
                    binding.udsFrontLayerIcon.visibility = View.VISIBLE
                    binding.udsFrontLayerIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            DrawableResources.uds_icon_view_status_success_selector,
                        ),
                    )
                }

                IconStatus.NEGATIVE -> {
                    binding.udsFrontLayerIcon.visibility = View.VISIBLE
                    binding.udsFrontLayerIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            DrawableResources.uds_icon_view_status_error_selector,
                        ),
                    )
                }
            }
        }

    /**
     * View.setEnabled does not pass the state to children, so both image layers are set here to
     * keep them in step with this view.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.udsMainImageContainer.isEnabled = enabled
        binding.udsFrontLayerIcon.isEnabled = enabled
        super.setEnabled(enabled)
    }

    /**
     * The tint is set after the image, and a null tint removes any tint.
     */
    fun setMainIconWithTint(icon: Int, tint: ColorStateList?) {
        binding.udsMainImageContainer.setImageResourceOrHide(icon)
        binding.udsMainImageContainer.imageTintList = tint
    }

    fun setMainIcon(icon: Int) = binding.udsMainImageContainer.setImageResourceOrHide(icon)
    /**
     * A bitmap icon drops the tint, unlike the Int and Drawable icon overloads.
     */
    fun setMainIcon(icon: Bitmap?) {
        binding.udsMainImageContainer.setImageBitmapOrHide(icon)
        binding.udsMainImageContainer.clearIconTint()
    }

    fun setMainIcon(icon: Drawable?) {
        binding.udsMainImageContainer.setImageDrawableOrHide(icon)
    }

    /**
     * Every illustration overload clears the tint so that the illustration's own colours show.
     */
    fun setMainIllustration(illustration: Int) {
        binding.udsMainImageContainer.setImageResourceOrHide(illustration)
        binding.udsMainImageContainer.clearIconTint()
    }

    fun setMainIllustration(illustration: Bitmap?) {
        binding.udsMainImageContainer.setImageBitmapOrHide(illustration)
        binding.udsMainImageContainer.clearIconTint()
    }

    fun setMainIllustration(illustration: Drawable?) {
        binding.udsMainImageContainer.setImageDrawableOrHide(illustration)
        binding.udsMainImageContainer.clearIconTint()
    }
}
