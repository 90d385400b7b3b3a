/*
 * A list row widget that puts a label, title, description, note and button from an inflated layout
 * behind plain properties for text, accessibility descriptions, color scheme and enabled state.
 * Each text property reads its view's current text and writes through setTextOrHide, so this class
 * keeps no copy of the values. Setting appearance recolors all five views at once. setEnabled
 * passes the flag down so that their color state lists can follow it. Subclasses reach the child
 * views through the protected binding.
 */
package com.dorridex.core_design.uds.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.ListSelectInputBinding
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.uds.widget.UdsCheckBox

/**
 * JvmOverloads generates the one to four argument constructors, so the view can be built from code
 * or inflated from XML with attrs.
 */
open class UdsListSelectInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated during construction, so every property below works on child views that already
     * exist, even if it is set right after the constructor.
     */
    protected val binding: ListSelectInputBinding =
        ListSelectInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The setter does not run for this initial DEFAULT value, so until appearance is assigned the
     * text colors come from the layout itself.
     */
    var appearance: UdsCheckBox.Appearance = UdsCheckBox.Appearance.DEFAULT
        set(value) {
            field = value
            // Each pair holds (label, button), (title, description) and (unused, note) colors
            val colors = when (value) {
                UdsCheckBox.Appearance.DEFAULT -> {
                    Triple(
                        Pair(R.color.uds_text_tertiary_color_selector, R.color.uds_text_button_text_color_selector),
                        Pair(R.color.uds_text_primary_color_selector, R.color.uds_text_primary_color_selector),
                        Pair(R.color.uds_text_primary_color_selector, R.color.uds_text_tertiary_color_selector))
                }

                UdsCheckBox.Appearance.ON_COLOR -> {
                    Triple(
                        Pair(R.color.uds_text_on_color_selector, R.color.uds_text_button_text_on_color_selector),
                        Pair(R.color.uds_text_on_color_selector, R.color.uds_text_on_color_selector),
                        Pair(R.color.uds_text_on_color_selector, R.color.uds_text_on_color_selector))
                }

                else -> null
            }
            // The label takes the first color of the first pair and the button takes the second;
            // the note reads only the second color of the third pair.
            colors?.let { (labelAndButtonColor, titleDescColor, noteColor) ->
                binding.udsListSelectInputLabel.setTextColor(context.getColorStateList(labelAndButtonColor.first))
                binding.udsListSelectInputTitle.setTextColor(context.getColorStateList(titleDescColor.first))
                binding.udsListSelectInputDescription.setTextColor(context.getColorStateList(titleDescColor.second))
                binding.udsListSelectInputNote.setTextColor(context.getColorStateList(noteColor.second))
                binding.udsListSelectInputButton.setTextColor(context.getColorStateList(labelAndButtonColor.second))
            }
        }
    /**
     * The getter returns whatever text the description view currently holds, so it reflects any
     * change made directly through the binding.
     */
    var description: CharSequence?
        get() = binding.udsListSelectInputDescription.text
        set(value) {
            binding.udsListSelectInputDescription.setTextOrHide(value)
        }
    /**
     * Stored only on the view as its accessibility description, separate from the visible
     * description text.
     */
    var descriptionContentDescription: CharSequence?
        get() = binding.udsListSelectInputDescription.contentDescription
        set(value) {
            binding.udsListSelectInputDescription.contentDescription = value
        }
    var label: CharSequence?
        get() = binding.udsListSelectInputLabel.text
        set(value) {
            binding.udsListSelectInputLabel.setTextOrHide(value)
        }
    var labelContentDescription: CharSequence?
        get() = binding.udsListSelectInputLabel.contentDescription
        set(value) {
            binding.udsListSelectInputLabel.contentDescription = value
        }
    var note: CharSequence?
        get() = binding.udsListSelectInputNote.text
        set(value) {
            binding.udsListSelectInputNote.setTextOrHide(value)
        }
    var noteContentDescription: CharSequence?
        get() = binding.udsListSelectInputNote.contentDescription
        set(value) {
            binding.udsListSelectInputNote.contentDescription = value
        }
    var title: CharSequence?
        get() = binding.udsListSelectInputTitle.text
        set(value) {
            binding.udsListSelectInputTitle.setTextOrHide(value)
        }
    var titleContentDescription: CharSequence?
        get() = binding.udsListSelectInputTitle.contentDescription
        set(value) {
            binding.udsListSelectInputTitle.contentDescription = value
        }

    /**
     * Each child is set separately, so a disabled row also switches every child's color selector
     * to its disabled state, not just the container's.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.udsListSelectInputLabel.isEnabled = enabled
        binding.udsListSelectInputTitle.isEnabled = enabled
        binding.udsListSelectInputDescription.isEnabled = enabled
        binding.udsListSelectInputNote.isEnabled = enabled
        binding.udsListSelectInputButton.isEnabled = enabled
    }
}
