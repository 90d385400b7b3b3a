/*
 * A FrameLayout badge that inflates a text view and a border view, reads text and a tint color
 * from XML attributes once during construction, and then offers setters for the text view's text,
 * content description, background tint, start icon and text color. It also offers a setter that
 * draws a 1dp rounded stroke on the border view. Later setter calls overwrite whatever the
 * attributes set. The icon tint and the text color share the compound drawable tint, so the later
 * of setIcon and setTextColor decides the icon's color.
 */
package com.dorridex.core_design.uds.badge

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.binding.UdsBadgeBinding
import com.dorridex.core_design.theme.themeColorRes

class UdsBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Declared before the init block so that it is already inflated and attached when init writes
     * attribute values into it, since Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    private val binding = UdsBadgeBinding.inflate(LayoutInflater.from(context), this, true)


    init {

        context.obtainStyledAttributes(
            attrs,
            R.styleable.UdsBadge,
            defStyleAttr,
            defStyleRes,
        ).also {
            // Null when the attribute is absent, and in that case the text from the inflated
            // layout is left as it is.
            val text = it.getString(R.styleable.UdsBadge_android_text)
            text?.let {
                binding.udsBadgeTextView.text = text
            }

            val colorStateList =
                it.getColorStateList(R.styleable.UdsBadge_color)
            // The background tint is replaced only when the color attribute is given; otherwise
            // the layout's own tint stays.
            if (colorStateList != null) {
                binding.udsBadgeTextView.backgroundTintList =
                    colorStateList
            }
            // The TypedArray must not be read after this call, so every attribute is read above
            // it.
            it.recycle()
        }
    }

    var text: CharSequence?
        get() = binding.udsBadgeTextView.text
        set(text) {
            binding.udsBadgeTextView.text = text
        }

    var textContentDescription: CharSequence?
        get() = binding.udsBadgeTextView.contentDescription
        set(contentDescription) {
            binding.udsBadgeTextView.contentDescription = contentDescription
        }

    private fun setBorderToLayout(color: Int) {
        // Converts 1dp to pixels and truncates the result; for example, a density of 2.625 gives
        // 2.625, which becomes a stroke of 2 px.
        val stroke = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        ).toInt()
        // A new drawable is built on each call and replaces the border view's previous background
        // entirely.
        val gd = GradientDrawable().apply {
            setStroke(stroke, color)
            cornerRadius =
                context.resources.getDimensionPixelSize(DesignDimens.uds_corner_radius_xs)
                    .toFloat()
        }
        binding.udsBadgeBorderView.background = gd
    }

    fun setBorderColor(@androidx.annotation.ColorRes colorRes: Int) {
        setBorderToLayout(
            ContextCompat.getColor(context, colorRes)
        )
    }

    fun setColor(@ColorInt color: Int) {
        binding.udsBadgeTextView.backgroundTintList = ColorStateList.valueOf(color)
    }

    internal fun setColorFromAttributes(@ColorInt color: Int) {
        binding.udsBadgeTextView.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setIcon(@DrawableRes icon: Int) {
        binding.udsBadgeTextView.apply {
            compoundDrawablePadding =
                resources.getDimension(DesignDimens.uds_badge_icon_padding).toInt()
            // The icon is tinted with the theme's backgroundPrimary color, resolved first to a
            // color resource and then to a color.
            compoundDrawableTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    context.themeColorRes(R.attr.backgroundPrimary)
                )
            )
            // Places the icon at the start side, which is left in left-to-right layouts and right
            // in right-to-left ones, and clears the other three compound drawables.
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
    }

    fun setTextColor(@androidx.annotation.ColorRes color: Int) {
        binding.udsBadgeTextView.setTextColor(ContextCompat.getColor(context, color))
        // Tints the icon to match the text, which replaces the backgroundPrimary tint from
        // setIcon; calling setIcon afterwards restores that theme tint.
        binding.udsBadgeTextView.compoundDrawableTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, color))
    }
}
