/*
 * Large header block that inflates its title, description and note text views and an end image
 * into this ConstraintLayout and exposes them as properties. The text properties forward to the
 * child views, and the content-description properties write straight to each child's accessibility
 * text. The title's text appearance depends on call order: setting title applies the HeaderLarge
 * style, while any setEndImage overload switches it to HeaderMediumPlus, so whichever call comes
 * last wins. Appearance recolors all three texts from theme attributes, and the private helper
 * keeps that color when a text appearance is swapped.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.HeaderLargeViewBinding
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.ThemeColors

class UdsHeaderLargeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the header's child views exist before any property
     * setter below can touch them.
     */
    private val binding =
        HeaderLargeViewBinding.inflate(LayoutInflater.from(context), this)

    enum class Appearance {
        DEFAULT,
        ON_COLOR
    }

    /**
     * The initializer writes the backing field without running the setter, so until appearance is
     * assigned the text colors are whatever the inflated layout defines.
     */
    var appearance: Appearance = Appearance.DEFAULT
        set(value) {
            field = value
            when (field) {
                // DEFAULT gives each text its own role color: title secondary, description
                // primary, note tertiary.
                Appearance.DEFAULT -> {
                    binding.udsHeaderLargeViewTitle.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textSecondary)
                    )
                    binding.udsHeaderLargeViewDescription.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textPrimary)
                    )
                    binding.udsHeaderLargeViewNote.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textTertiary)
                    )
                }
                // ON_COLOR gives all three texts the same textOnColor theme color.
                Appearance.ON_COLOR -> {
                    binding.udsHeaderLargeViewTitle.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textOnColor)
                    )
                    binding.udsHeaderLargeViewDescription.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textOnColor)
                    )
                    binding.udsHeaderLargeViewNote.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textOnColor)
                    )
                }
            }
        }

    var description: CharSequence?
        get() = binding.udsHeaderLargeViewDescription.text
        set(value) {
            binding.udsHeaderLargeViewDescription.setTextOrHide(value)
        }

    var descriptionContentDescription: CharSequence?
        get() = binding.udsHeaderLargeViewDescription.contentDescription
        set(value) {
            binding.udsHeaderLargeViewDescription.contentDescription = value
        }

    var note: CharSequence?
        get() = binding.udsHeaderLargeViewNote.text
        set(value) {
            binding.udsHeaderLargeViewNote.setTextOrHide(value)
        }

    var noteContentDescription: CharSequence?
        get() = binding.udsHeaderLargeViewNote.contentDescription
        set(value) {
            binding.udsHeaderLargeViewNote.contentDescription = value
        }

    var title: CharSequence?
        get() = binding.udsHeaderLargeViewTitle.text
        set(value) {
            binding.udsHeaderLargeViewTitle.setTextOrHide(value)
            // Reapplied on every title assignment, so setting the title after setEndImage restores
            // the large style and drops the smaller one the image set.
            binding.udsHeaderLargeViewTitle.applyTextAppearance(R.style.TextAppearance_UdsComponents_HeaderLarge)
        }

    var titleContentDescription: CharSequence?
        get() = binding.udsHeaderLargeViewTitle.contentDescription
        set(value) {
            binding.udsHeaderLargeViewTitle.contentDescription = value
        }

    fun setEndImage(image: Int) {
        binding.udsHeaderLargeEndImage.setImageResourceOrHide(image)
        // Switches the title to HeaderMediumPlus; each setEndImage overload does the same after
        // loading its image, whatever the image source.
        binding.udsHeaderLargeViewTitle.applyTextAppearance(R.style.TextAppearance_UdsComponents_HeaderMediumPlus)
    }

    fun setEndImage(bitmap: Bitmap) {
        binding.udsHeaderLargeEndImage.setImageBitmapOrHide(bitmap)
        binding.udsHeaderLargeViewTitle.applyTextAppearance(R.style.TextAppearance_UdsComponents_HeaderMediumPlus)
    }

    fun setEndImage(drawable: Drawable) {
        binding.udsHeaderLargeEndImage.setImageDrawableOrHide(drawable)
        binding.udsHeaderLargeViewTitle.applyTextAppearance(R.style.TextAppearance_UdsComponents_HeaderMediumPlus)
    }

    // Applies a text appearance while keeping the current text color
    private fun TextView.applyTextAppearance(styleRes: Int) {
        // setTextAppearance also sets the text color when the style defines one, so the color
        // chosen by appearance is saved here and restored afterwards.
        val textColor = this.currentTextColor
        this.setTextAppearance(styleRes)
        this.setTextColor(textColor)
    }
}
