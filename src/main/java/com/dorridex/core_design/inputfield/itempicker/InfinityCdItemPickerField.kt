/*
 * Turns the text field base into a drop-down picker. Init copies the label, note, text and
 * underline attributes onto the text input layout, installs the drop-down end icon and puts the
 * field in the Active state, which enables the selection area. Each tap on that area flips the
 * expanded flag together with the end icon's checked state, then calls the registered listener.
 * Losing focus collapses both. Setting text writes to the edit text and shows the icon unchecked.
 */
package com.dorridex.core_design.inputfield.itempicker

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R
import com.dorridex.core_design.inputfield.CdEditText
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.inputfield.InfinityCdTextInputLayout
import com.dorridex.core_design.inputfield.TextFieldState

class InfinityCdItemPickerField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : InfinityCdTextField(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * When false, the next tap checks the icon. When true, the next tap unchecks it.
     */
    private var expanded: Boolean = false

    init {

        val array: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CdItemPickerField,
            defStyleAttr,
            defStyleRes
        )
        array.getString(R.styleable.CdItemPickerField_label)?.let {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.labelText = it
        }
        array.getString(R.styleable.CdItemPickerField_note)?.let {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.noteText = it
        }
        array.getString(R.styleable.CdItemPickerField_text)?.let {
            text = it
        }
        val textFieldArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CdTextField,
            defStyleAttr,
            defStyleRes
        )
        // The underline is shown unless the attribute sets it to false.
        textFieldArray.getBoolean(R.styleable.CdTextField_underline, true).let {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setShowUnderline(it)
        }
        textFieldArray.recycle()
        array.recycle()

        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.apply {
            setEndIcon(context.getDrawable(DrawableResources.infinity_cd_asld_drop_down_icon))
            // Assigning through this class's overridden state setter is what enables the selection
            // area.
            this@InfinityCdItemPickerField.state = TextFieldState.Active
            // Toggles the drop-down icon on each tap before notifying the listener
            setSelectionAreaOnClick {
                // Example: starting collapsed, one tap checks the icon and sets expanded to true,
                // and a second tap unchecks it and sets it back to false.
                if (!expanded) {
                    setEndIconChecked()
                } else {
                    setEndIconUnchecked()
                }
                expanded = !expanded
                clickListener?.invoke()
            }
            // Leaving the field returns it to collapsed, so the next tap opens it again.
            setSelectionAreaOnLoseFocus {
                setEndIconUnchecked()
                expanded = false
            }
        }

    }

    override var state: TextFieldState
        get() = super.state
        set(value) {
            super.state = value
            // Only Active enables the selection area. Any other state goes to
            // setTextInputLayoutState instead.
            if (value == TextFieldState.Active) {
                findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.enableSelectionArea()
            } else {
                setTextInputLayoutState(value)
            }
        }

    override var text: CharSequence?
        get() = findCachedView<CdEditText>(R.id.cdEditText)!!.text
        set(value) {
            findCachedView<CdEditText>(R.id.cdEditText)!!.setText(value)
            // Only the icon is reset here, and expanded keeps its value.
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIconDrawableState(intArrayOf(-android.R.attr.state_checked))
        }

    fun setEndIconUnchecked() {
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIconDrawableState(intArrayOf(-android.R.attr.state_checked))
    }

    fun setEndIconChecked() {
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIconDrawableState(intArrayOf(android.R.attr.state_checked))
    }

    /**
     * The tap handler reads this field when it runs, so a listener set after construction is still
     * called.
     */
    private var clickListener: (() -> Unit)? = null

    fun setClickListener(onClick: () -> Unit) {
        clickListener = onClick
    }

}
