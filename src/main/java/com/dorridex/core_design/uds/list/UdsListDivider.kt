/*
 * Builds a list section header from an inflated layout with a header text, a label button, a
 * separator line, an end icon and a brand illustration. The style and appearance setters each
 * restyle several of these child views. Both set the header colour, so whichever is assigned last
 * decides it. The end icon's tint depends on whether it is actionable, which
 * setEndIconClickListener sets from whether a listener was given. Enabled state is passed on to
 * the label button, whose colour is chosen from the current appearance.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.binding.ListDividerBinding
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.ThemeColors
import com.dorridex.core_design.view.clearIconTint

class UdsListDivider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class Style {
        PRIMARY,
        SECONDARY
    }

    enum class Appearance {
        DEFAULT,
        ON_COLOUR
    }

    /**
     * The two-argument inflate attaches the layout's views under this ConstraintLayout, so every
     * child is reached through binding.
     */
    private val binding = ListDividerBinding.inflate(LayoutInflater.from(context), this)

    private var clickToActionable: Boolean = false

    /**
     * The initial PRIMARY is written to the backing field without running this setter, so the
     * layout's own header style and icon size apply until style is assigned.
     */
    var style: Style = Style.PRIMARY
        set(value) {
            field = value
            when (value) {
                Style.PRIMARY -> {
                    // PRIMARY also sets the header colour to textPrimary, so assigning style after
                    // appearance = ON_COLOUR puts the header back to textPrimary.
                    binding.udsListDividerHeader.setTextAppearance(
                        R.style.TextAppearance_UdsComponents_HeaderMedium
                    )

                    binding.udsListDividerHeader.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textPrimary
                        )
                    )

                    // Width and height get the same dimension, so the icon is square. Reassigning
                    // layoutParams instead of only changing the fields makes the view request a
                    // new layout.
                    binding.udsListDividerEndIcon.layoutParams = (binding.udsListDividerEndIcon.layoutParams as ViewGroup.LayoutParams).also {
                        it.height = context.resources.getDimensionPixelSize(DesignDimens.uds_list_divider_primary_icon_size)
                        it.width = context.resources.getDimensionPixelSize(DesignDimens.uds_list_divider_primary_icon_size)
                    }
                }

                Style.SECONDARY -> {
                    binding.udsListDividerHeader.setTextAppearance(
                        R.style.TextAppearance_UdsComponents_Eyebrow
                    )
                    binding.udsListDividerHeader.setTextColor(
                        ThemeColors.resolveColor(context, R.attr.textTertiary)
                    )

                    binding.udsListDividerEndIcon.layoutParams = (binding.udsListDividerEndIcon.layoutParams as ViewGroup.LayoutParams).also {
                        it.height = context.resources.getDimensionPixelSize(DesignDimens.uds_list_divider_secondary_icon_size)
                        it.width = context.resources.getDimensionPixelSize(DesignDimens.uds_list_divider_secondary_icon_size)
                    }
                }
            }
        }

    /**
     * As with style, the DEFAULT initial value skips this setter, so no theme colours are applied
     * until appearance is assigned.
     */
    var appearance: Appearance = Appearance.DEFAULT
        set(value) {
            field = value
            // Each branch recolours the header, label button, separator and end icon tint
            // together. The label button colour is set even while disabled, so assigning
            // appearance after setEnabled(false) replaces the disabled colour.
            when (value) {
                Appearance.DEFAULT -> {
                    binding.udsListDividerHeader.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textPrimary
                        )
                    )
                    binding.labelButton.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textSecondaryVariant
                        )
                    )
                    binding.udsListDividerLine.setBackgroundColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.fillSeparator
                        )
                    )

                    // setClickToActionable, setEndIconClickListener and setEndIcon(Bitmap) can
                    // later replace or clear this tint.
                    binding.udsListDividerEndIcon.imageTintList = context.getColorStateList(
                        ThemeColors.resolveColorRes(
                            context,
                            R.attr.iconPrimary
                        )
                    )
                }

                Appearance.ON_COLOUR -> {
                    binding.udsListDividerHeader.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textOnColor
                        )
                    )
                    binding.labelButton.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textOnColor
                        )
                    )
                    binding.udsListDividerLine.setBackgroundColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.fillOnColorDisabled
                        )
                    )

                    binding.udsListDividerEndIcon.imageTintList = context.getColorStateList(
                        ThemeColors.resolveColorRes(
                            context,
                            R.attr.iconOnColor
                        )
                    )
                }
            }
        }

    var title: CharSequence?
        get() = binding.udsListDividerHeader.text
        set(value) {
            binding.udsListDividerHeader.setTextOrHide(value)
        }


    /**
     * When enabled, the label button takes the colour matching appearance, using the same
     * attributes as the appearance setter. When disabled, it uses textDisabled whatever the
     * appearance.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.labelButton.isEnabled = enabled
        if (enabled) {
            binding.labelButton.setTextColor(
                when (appearance) {
                    Appearance.DEFAULT -> {
                        ThemeColors.resolveColor(
                            binding.labelButton.context,
                            R.attr.textSecondaryVariant
                        )
                    }

                    Appearance.ON_COLOUR -> {
                        ThemeColors.resolveColor(
                            binding.labelButton.context,
                            R.attr.textOnColor
                        )
                    }
                }
            )
        } else {
            binding.labelButton.setTextColor(
                ContextCompat.getColorStateList(
                    binding.labelButton.context,
                    ThemeColors.resolveColorRes(
                        binding.labelButton.context,
                        R.attr.textDisabled
                    )
                )
            )
        }
    }

    /**
     * Each overload switches the header to the note text style, even when the image is 0 or null.
     * Only assigning style sets a header style again.
     */
    fun setBrandIllustration(@DrawableRes image: Int) {
        binding.udsListDividerHeader.setTextAppearance(
            R.style.TextAppearance_UdsComponents_Note
        )

        binding.udsListDividerEndBrandIllustration.setImageResourceOrHide(image)
    }

    fun setBrandIllustration(image: Bitmap?) {
        binding.udsListDividerHeader.setTextAppearance(
            R.style.TextAppearance_UdsComponents_Note
        )

        binding.udsListDividerEndBrandIllustration.setImageBitmapOrHide(image)
    }

    fun setBrandIllustration(image: Drawable?) {
        binding.udsListDividerHeader.setTextAppearance(
            R.style.TextAppearance_UdsComponents_Note
        )

        binding.udsListDividerEndBrandIllustration.setImageDrawableOrHide(image)
    }

    /**
     * Only the end icon present at call time is retinted. An icon set later keeps its current
     * tint, so call this after setEndIcon.
     */
    fun setClickToActionable(value: Boolean) {
        clickToActionable = value
        setIconTint(value)
    }

    fun setDividerHidden(value: Boolean) {
        binding.udsListDividerLine.visibility = if (value) GONE else VISIBLE
    }

    fun setEndIcon(@DrawableRes icon: Int) {
        binding.udsListDividerEndIcon.setImageResourceOrHide(icon)
    }

    /**
     * Only the bitmap overload clears the tint, so bitmap icons keep their own colours. Resource
     * and drawable icons keep whatever tint appearance or setClickToActionable gave them.
     */
    fun setEndIcon(icon: Bitmap?) {
        binding.udsListDividerEndIcon.setImageBitmapOrHide(icon)
        binding.udsListDividerEndIcon.clearIconTint()
    }

    fun setEndIcon(image: Drawable) {
        binding.udsListDividerEndIcon.setImageDrawableOrHide(image)
    }

    /**
     * A non-null listener marks the icon actionable, which gives vector icons the iconSecondary
     * tint, and null marks it not actionable. A wrapper listener is installed in both cases and
     * does nothing on click when the given listener is null.
     */
    fun setEndIconClickListener(clickListener: (() -> Unit)?) {
        setClickToActionable(clickListener != null)
        binding.udsListDividerEndIcon.setOnClickListener { view -> handleEndIconClick(clickListener, view) }
    }

    fun setListDividerLabelButtonIcon(@DrawableRes labelIcon: Int) {
        binding.labelButton.icon = ContextCompat.getDrawable(context, labelIcon)
    }

    var titleContentDescription: CharSequence?
        get() = binding.udsListDividerHeader.contentDescription
        set(value) {
            binding.udsListDividerHeader.contentDescription = value
        }

    /**
     * Reached only through setIconTint with the end icon's current drawable. Actionable vector
     * icons get iconSecondary, and other vector icons get iconPrimary.
     */
    private fun applyIconTint(drawable: Drawable, view: ImageView, clickToActionable: Boolean) {
        // Only vector icons take the theme tint; other images are shown untinted at full opacity.
        if (drawable is VectorDrawable && drawable.alpha >= 3) {
            val iconColor = if (clickToActionable) R.attr.iconSecondary else R.attr.iconPrimary

            view.imageTintList = ContextCompat.getColorStateList(
                context,
                ThemeColors.resolveColorRes(context, iconColor)
            )
        } else {
            drawable.alpha = 255
            view.clearIconTint()
        }
    }

    private fun handleEndIconClick(clickListener: (() -> Unit)?, view: View) {
        clickListener?.invoke()
    }

    /**
     * Does nothing when the end icon has no drawable yet.
     */
    private fun setIconTint(enable: Boolean) {
        binding.udsListDividerEndIcon.drawable?.let {
            applyIconTint(it, binding.udsListDividerEndIcon, enable)
        }
    }
}
