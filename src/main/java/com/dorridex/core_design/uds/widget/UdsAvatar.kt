/*
 * Compound view that shows a letter and an icon inside a tinted container, driven by two
 * properties. Setting appearance resolves theme attributes into the container tint and the letter
 * color; the SECONDARY branch then reassigns size so applySize re-runs. Setting size gives the
 * container and the icon one square dimension, swaps the letter's text appearance and then
 * reapplies the appearance's text color. init sets appearance once; size is not applied at
 * construction.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.binding.UdsAvatarBinding
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.ThemeColors

class UdsAvatar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = UdsAvatarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The field is stored before branching because applySize reads appearance to pick the text
     * color.
     */
    var appearance: AvatarAppearance = AvatarAppearance.PRIMARY
        set(value) {
            field = value
            when (value) {
                AvatarAppearance.PRIMARY -> {
                    // The theme attribute is first resolved to a color resource ID, which
                    // getColorStateList then turns into a tint list.
                    binding.udsAvatarContainer.backgroundTintList =
                        ContextCompat.getColorStateList(
                            context, ThemeColors.resolveColorRes(
                                context, R.attr.backgroundSecondary
                            )
                        )
                    binding.udsAvatarChar.setTextColor(
                        ThemeColors.resolveColor(
                            context, R.attr.textPrimary
                        )
                    )
                    // PRIMARY uses the Label text appearance whatever the current size, and it
                    // does not re-run applySize.
                    binding.udsAvatarChar.setTextAppearance(R.style.TextAppearance_UdsComponents_Label)
                }

                AvatarAppearance.SECONDARY -> {
                    binding.udsAvatarContainer.backgroundTintList =
                        ContextCompat.getColorStateList(
                            context,
                            ThemeColors.resolveColorRes(context, R.attr.fillSecondaryBase)
                        )
                    binding.udsAvatarChar.setTextColor(
                        ThemeColors.resolveColor(
                            context,
                            R.attr.textSecondary
                        )
                    )
                    // Assigning size to itself calls its setter, so applySize gives the letter the
                    // current size's text appearance and the SECONDARY text color.
                    size = size
                }
            }
        }

    /**
     * The default SMALL is stored without calling the setter, so the container and icon keep their
     * layout dimensions until size is assigned.
     */
    var size: AvatarSize = AvatarSize.SMALL
        set(value) {
            field = value
            applySize(value)
        }

    init {
        // A property initializer does not call the custom setter, so this assignment is what
        // applies the PRIMARY tint and text color on construction.
        appearance = AvatarAppearance.PRIMARY
    }

    /**
     * Each branch uses one dimension for both width and height of both the container and the icon.
     * For example, MEDIUM sets all four to uds_avatar_medium_size and the letter to HeaderLarge.
     */
    private fun applySize(value: AvatarSize) {
        when (value) {
            AvatarSize.SMALL -> {
                binding.udsAvatarContainer.layoutParams =
                    (binding.udsAvatarContainer.layoutParams as ViewGroup.LayoutParams).apply {
                        height = context.resources.getDimensionPixelSize(
                            DesignDimens.uds_avatar_small_size
                        )
                        width = context.resources.getDimensionPixelSize(
                            DesignDimens.uds_avatar_small_size
                        )
                    }
                binding.udsAvatarIcon.layoutParams = (binding.udsAvatarIcon.layoutParams as ViewGroup.LayoutParams).apply {
                    height = context.resources.getDimensionPixelSize(
                        DesignDimens.uds_avatar_small_size
                    )
                    width = context.resources.getDimensionPixelSize(
                        DesignDimens.uds_avatar_small_size
                    )
                }
                binding.udsAvatarChar.setTextAppearance(R.style.TextAppearance_UdsComponents_HeaderMedium)
            }
            AvatarSize.SMALL_MEDIUM -> {
                binding.udsAvatarContainer.layoutParams =
                    (binding.udsAvatarContainer.layoutParams as ViewGroup.LayoutParams).apply {
                        height = context.resources.getDimensionPixelSize(
                            DesignDimens.uds_avatar_small_medium_size
                        )
                        width = context.resources.getDimensionPixelSize(
                            DesignDimens.uds_avatar_small_medium_size
                        )
                    }
                binding.udsAvatarIcon.layoutParams = (binding.udsAvatarIcon.layoutParams as ViewGroup.LayoutParams).apply {
                    height = context.resources.getDimensionPixelSize(
                        DesignDimens.uds_avatar_small_medium_size
                    )
                    width = context.resources.getDimensionPixelSize(
                        DesignDimens.uds_avatar_small_medium_size
                    )
                }
                binding.udsAvatarChar.setTextAppearance(R.style.TextAppearance_UdsComponents_HeaderMediumPlus)
            }
            AvatarSize.MEDIUM -> {
                binding.udsAvatarContainer.layoutParams =
                    (binding.udsAvatarContainer.layoutParams as ViewGroup.LayoutParams).apply {
                        height = context.resources.getDimensionPixelSize(
                            DesignDimens.uds_avatar_medium_size
                        )
                        width = context.resources.getDimensionPixelSize(
                            DesignDimens.uds_avatar_medium_size
                        )
                    }
                binding.udsAvatarIcon.layoutParams = (binding.udsAvatarIcon.layoutParams as ViewGroup.LayoutParams).apply {
                    height = context.resources.getDimensionPixelSize(
                        DesignDimens.uds_avatar_medium_size
                    )
                    width = context.resources.getDimensionPixelSize(
                        DesignDimens.uds_avatar_medium_size
                    )
                }
                binding.udsAvatarChar.setTextAppearance(R.style.TextAppearance_UdsComponents_HeaderLarge)
            }
            else -> return
        }
        // Set after setTextAppearance, which can replace the color from the style. Every size
        // change ends with the text color of the current appearance.
        binding.udsAvatarChar.setTextColor(
            ThemeColors.resolveColor(
                context,
                if (appearance == AvatarAppearance.PRIMARY) R.attr.textPrimary else R.attr.textSecondary
            )
        )
    }

    /**
     * The getter reads whatever the text view currently holds, so it reflects any text set on it
     * directly.
     */
    var letter: CharSequence
        get() = binding.udsAvatarChar.text
        set(value) {
            binding.udsAvatarChar.setTextOrHide(value)
        }

    /**
     * The value is passed to getColorStateList, so it must be a color resource ID, not an ARGB
     * int. The next appearance assignment replaces this tint.
     */
    fun setContainerBackgroundColor(color: Int) {
        binding.udsAvatarContainer.backgroundTintList = ContextCompat.getColorStateList(
            context,
            color
        )
    }

    enum class AvatarAppearance {
        PRIMARY, SECONDARY
    }

    /**
     * Each size maps in applySize to its own dimension resource and letter text appearance.
     */
    enum class AvatarSize {
        SMALL, SMALL_MEDIUM, MEDIUM
    }
}
