/*
 * A text field used as a tapped picker rather than a typed input. The constructor reads the label,
 * note and text attributes and sets a drop-down end icon. It then puts the field in the Disabled
 * state, where the overridden state setter enables the layout's selection area instead of applying
 * a layout state. A tap on that area calls whatever callback was last given to setClickListener.
 * Setting text writes to the inner UdsEditText and resets the end icon's drawable state each time.
 */
package com.dorridex.core_design.uds.itempicker

import android.content.Context
import android.util.AttributeSet
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R
import com.dorridex.core_design.uds.inputfield.UdsEditText
import com.dorridex.core_design.uds.inputfield.UdsTextField
import com.dorridex.core_design.uds.inputfield.UdsTextFieldState

class UdsItemPickerField : UdsTextField {

    /**
     * This is a cast, so it throws if the layout's edit text is not a UdsEditText.
     */
    private val editText = udsTextInputLayout.editText as UdsEditText

    override var text: CharSequence?
        get() = editText.text
        set(value) {
            editText.setText(value)
            // Passes the negated checked state to the end icon drawable after every text change.
            udsTextInputLayout.setEndIconDrawableState(intArrayOf(-android.R.attr.state_checked))
        }

    private var clickListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyle: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyle
    ) {
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.UdsItemPickerField,
                defStyleAttr,
                defStyle
            )
        typedArray.getString(R.styleable.UdsItemPickerField_label)?.let {
            udsTextInputLayout.setLabelText(it)
        }
        typedArray.getString(R.styleable.UdsItemPickerField_note)?.let {
            udsTextInputLayout.setNoteText(it)
        }
        // Goes through the overridden text setter, so the end icon state is reset here too.
        typedArray.getString(R.styleable.UdsItemPickerField_text)?.let {
            text = it
        }
        typedArray.recycle()

        udsTextInputLayout.setEndIcon(context.getDrawable(DrawableResources.uds_asld_drop_down_icon))
        // Assigned through the override below, so the selection area is enabled from the start.
        state = UdsTextFieldState.Disabled

        // The callback is read at tap time, so setClickListener works whenever it is called; a tap
        // before then does nothing.
        udsTextInputLayout.setSelectionAreaOnClick {
            clickListener?.invoke()
        }
    }

    override var state: UdsTextFieldState
        get() = super.state
        set(value) {
            super.state = value
            // Only Disabled skips setTextInputLayoutState; every other state is passed to the
            // layout.
            if (value == UdsTextFieldState.Disabled) {
                udsTextInputLayout.enableSelectionArea()
            } else {
                setTextInputLayoutState(value)
            }
        }

    fun setClickListener(onClick: () -> Unit) {
        this.clickListener = onClick
    }


}
