/*
 * Combines a secure edit text and a text input layout, inflated from one layout into this linear
 * layout, into a single text field. Text, input type, filters and IME options are forwarded to the
 * edit text, while label, note, right text, end icon and state go to the input layout. XML
 * attributes are read once in init, which must inflate first because every forwarding property
 * looks its child up by id. The field state is kept here and pushed to the layout on each change.
 */
package com.dorridex.core_design.inputfield

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dorridex.core_design.R

class CdSecureTextField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Both children are looked up by id on each access rather than cached.
     */
    private val cdEditText: CdSecureEditText get() = findViewById(R.id.cdEditText)
    private val cdTextInputLayout: CdTextInputLayout get() = findViewById(R.id.cdTextInputLayout)

    private val emptyFilters = emptyArray<InputFilter>()
    private var currentState: TextFieldState = TextFieldState.Idle

    init {
        inflateLayout()
        context.obtainStyledAttributes(attrs, R.styleable.CdTextField, defStyleAttr, defStyleRes)
            .apply {
                getString(R.styleable.CdTextField_label)?.let { cdTextInputLayout.setLabelText(it) }
                getString(R.styleable.CdTextField_text)?.let { cdEditText?.setText(it) }
                getString(R.styleable.CdTextField_note)?.let { note = it }
                getString(R.styleable.CdTextField_rightText)?.let { rightText = it }
                val selectedInputType =
                    getInt(R.styleable.CdTextField_android_inputType, InputType.TYPE_CLASS_TEXT)
                // When the attribute is absent, the input type defaults to the plain text class.
                inputType = selectedInputType
                val maxLength = getInt(R.styleable.CdTextField_android_maxLength, -1)
                // A negative or absent maxLength installs no filter, while a maxLength of 0 gives
                // a filter that blocks all typed input.
                setFilters(
                    if (maxLength >= 0) arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)) else emptyFilters
                )
                imeOptions =
                    getInt(R.styleable.CdTextField_android_imeOptions, EditorInfo.IME_NULL)
                getDrawable(R.styleable.CdTextField_endIcon)?.let { cdTextInputLayout.setEndIcon(it) }
                // randomized and inDialog both default to false and are written straight to the
                // edit text.
                randomized = getBoolean(R.styleable.CdTextField_cdRandomized, false)
                inDialog = getBoolean(R.styleable.CdTextField_cdInDialog, false)
            }.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        // Enabled state changes are ignored.
    }

    fun installWhitespaceFilter() {
        // Replaces every filter set before, including the maxLength filter read from XML.
        setFilters(arrayOf(InputFilter { source, start, end, _, _, _ -> filterWhitespace(source, start, end) }))
    }

    private fun filterWhitespace(source: CharSequence, start: Int, end: Int): CharSequence {
        // For example, pasting "12 34" inserts "1234". Only the given range is copied, with its spans.
        val out = SpannableStringBuilder(source, start, end)
        // Walks backwards so each deletion shifts only characters that have already been checked.
        for (i in out.length - 1 downTo 0) {
            if (out[i].isWhitespace()) out.delete(i, i + 1)
        }
        return out
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.cd_secure_text_field, this, true)
    }

    fun addTextWatcher(textWatcher: TextWatcher) {
        cdEditText?.addTextChangedListener(textWatcher)
    }

    var imeOptions: Int
        get() = cdEditText?.imeOptions ?: 0
        set(value) {
            cdEditText?.imeOptions = value
        }

    var inDialog: Boolean
        get() = cdEditText.inDialog
        set(value) {
            cdEditText.inDialog = value
        }

    var inputType: Int
        get() = cdEditText?.inputType ?: 1
        set(value) {
            cdEditText?.inputType = value
        }

    fun setEndIcon(endIcon: Int) {
        cdTextInputLayout.setEndIcon(
            ContextCompat.getDrawable(
                context,
                endIcon
            )
        )
    }

    fun setEndIconClickListener(onClickListener: View.OnClickListener) {
        cdTextInputLayout.setEndIconClickListener(
            onClickListener
        )
    }

    fun setFilters(filters: Array<InputFilter>) {
        cdEditText?.filters = filters
    }

    var label: CharSequence?
        get() = cdTextInputLayout.labelText
        set(value) {
            cdTextInputLayout.setLabelText(value)
        }

    var note: CharSequence?
        get() = cdTextInputLayout.noteText
        set(value) {
            cdTextInputLayout.setNoteText(value)
        }

    var randomized: Boolean
        get() = cdEditText.randomized
        set(value) {
            cdEditText.randomized = value
        }

    fun setRightTextClickListener(onClickListener: View.OnClickListener) {
        cdTextInputLayout.setTextButtonClickListener(
            onClickListener
        )
    }


    var rightText: CharSequence?
        get() = cdTextInputLayout.getRightText()
        set(value) {
            // Null or blank values are ignored, so this setter can't clear a right text that is
            // already shown.
            if (value == null || value.isBlank()) return
            cdTextInputLayout.setRightText(value)
        }

    var state: TextFieldState
        get() = currentState
        set(value) {
            currentState = value
            // Only this path updates currentState; calling setTextInputLayoutState directly
            // changes the layout without changing what the getter returns.
            setTextInputLayoutState(value)
        }


    /**
     * Maps each state to one input layout call, and an error state passes its message on.
     */
    internal fun setTextInputLayoutState(state: TextFieldState) {
        when (state) {
            is TextFieldState.Idle -> {
                cdTextInputLayout.showIdle()
            }

            is TextFieldState.Active -> {
                cdTextInputLayout.setActiveState()
            }

            is TextFieldState.ErrorState -> {
                cdTextInputLayout.setError(state.message)
            }
        }
    }

    var text: CharSequence?
        get() = cdEditText.text
        set(value) {
            cdEditText.setText(value)
            // The text is read back from the edit text, so the cursor lands after what the edit
            // text holds, not after the value passed in.
            cdEditText.setSelection(text?.length
                ?: 0)
        }

    /**
     * Gives callers the edit text itself, for example to request focus on it.
     */
    val viewForFocus: View
        get() = cdEditText

    var transformationMethod: TransformationMethod?
        get() = cdEditText.transformationMethod
        set(value) {
            val editText = cdEditText
            editText.transformationMethod = value
            // Puts the cursor after the last character once the new method is set.
            editText.setSelection(editText.length())
        }
}
