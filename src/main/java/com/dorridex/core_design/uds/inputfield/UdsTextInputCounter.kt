/*
 * Shows a counter title in a small ConstraintLayout and recolours its text and background for one
 * of three appearances. The binding inflates the layout and attaches it to this view during
 * construction. Assigning appearance then picks a theme colour for the title and a background
 * drawable for the root.
 */
package com.dorridex.core_design.uds.inputfield

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.binding.TextInputCounterBinding
import com.dorridex.core_design.theme.ThemeColors.resolveColor

@Suppress("UNUSED", "unused")
class UdsTextInputCounter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class CounterAppearance {
        DEFAULT, ERROR, DISABLED
    }

    /**
     * Inflated with attachToRoot true, so the counter's views become children of this
     * ConstraintLayout as soon as it is constructed.
     */
    private val binding = TextInputCounterBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var titleText: CharSequence?
        get() = binding.udsCounterBlockTitle.text
        set(value) { binding.udsCounterBlockTitle.setTextOrHide(value) }

    /**
     * The initializer stores DEFAULT without running this setter, so until appearance is first
     * assigned the views keep what the inflated layout defines. Each branch sets both the title
     * colour, resolved from a theme attribute, and the root background, so switching from ERROR
     * back to DEFAULT restores both.
     */
    var appearance: CounterAppearance = CounterAppearance.DEFAULT
        set(value) {
            field = value
            when (value) {
                CounterAppearance.DEFAULT -> {
                    binding.udsCounterBlockTitle.setTextColor(resolveColor(context, R.attr.textTertiary))
                    binding.rootLayout.setBackgroundResource(DrawableResources.uds_text_input_field_counter_block_default)
                }
                CounterAppearance.ERROR -> {
                    binding.udsCounterBlockTitle.setTextColor(resolveColor(context, R.attr.error))
                    binding.rootLayout.setBackgroundResource(DrawableResources.uds_text_input_field_counter_block_error)
                }
                CounterAppearance.DISABLED -> {
                    binding.udsCounterBlockTitle.setTextColor(resolveColor(context, R.attr.textDisabled))
                    binding.rootLayout.setBackgroundResource(DrawableResources.uds_text_input_field_counter_block_disabled)
                }
            }
        }
}
