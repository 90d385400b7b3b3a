/*
 * Builds a compound input field by inflating a layout that holds a UdsTextInputLayout and taking
 * that layout's EditText. It then exposes the EditText's text, input type, IME options, filters
 * and selection, and the layout's label, note, counter, prefix, suffix, right text and end icon,
 * as its own members. Construction runs in a fixed order: inflate, look up both views, apply
 * styled XML attributes, then route editor actions through a replaceable Kotlin listener. Visual
 * states are driven by assigning state, whose setter maps each UdsTextFieldState to one call on
 * the inner layout.
 */
package com.dorridex.core_design.uds.inputfield

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.getIntOrThrow
import com.dorridex.core_design.R
import com.dorridex.core_design.view.disableActionModes

@Suppress("UNUSED", "unused")
open class UdsTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.Widget_Uds_TextField,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Called from init, so an override runs before the subclass's own fields are initialised. The
     * layout it returns must contain R.id.udsTextInputLayout, because init looks that view up.
     */
    internal open fun getLayoutID(): Int = R.layout.uds_text_field_1

    /**
     * Shared empty array installed at construction when no non-negative maxLength is given, which
     * removes every filter the EditText had.
     */
    private val emptyFilters = arrayOf<InputFilter>()

    /**
     * Both are assigned in init from the inflated layout; any accessor that reads them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var textInputLayout: UdsTextInputLayout
    private lateinit var editText: EditText

    var imeOptions: Int
        get() {
            return editText.imeOptions
        }
        set(value) {
            editText.imeOptions = value
        }

    /**
     * The note, count, right-text, label and end-icon members keep no state of their own; each
     * reads or writes through to the inner layout.
     */
    open var note: CharSequence?
        get() = textInputLayout?.noteText
        set(value) {
            textInputLayout?.setNoteText(value)
        }

    open var countText: CharSequence?
        get() = textInputLayout?.countText
        set(value) {
            textInputLayout?.setCountText(value)
        }

    open fun setCountAppearance(apperance: UdsTextInputCounter.CounterAppearance) {
        textInputLayout?.setCountApperance(apperance)
    }

    var rightText: CharSequence?
        get() = textInputLayout?.getRightText()
        set(value) {
            textInputLayout?.setRightText(value)
        }

    val udsTextInputLayout: UdsTextInputLayout
        get() = textInputLayout

    var rightTextContentDescription: CharSequence?
        get() = textInputLayout.getRightTextContentDescription()
        set(value) {
            textInputLayout.setRightTextContentDescription(value)
        }

    var endIconContentDescription: CharSequence?
        get() = textInputLayout?.getEndIconContentDescription()
        set(value) {
            textInputLayout?.setEndIconContentDescription(value)
        }

    val endIconView: AppCompatImageView?
        get() = textInputLayout?.getEndIconView()

    open var text: CharSequence?
        get() {
            return editText.text
        }
        set(value) {
            // setText runs the EditText's input filters, so the length is read back from the
            // stored text: with maxLength 5, setting "abcdefg" keeps "abcde" and puts the cursor
            // at 5.
            editText.setText(value)
            editText.setSelection(text?.length ?: 0)
        }

    fun setRightTextClickListener(onClickListener: View.OnClickListener) {
        textInputLayout?.setTextButtonClickListener(onClickListener)
    }

    var textFieldContentDescription: CharSequence?
        get() = editText.contentDescription
        set(value) {
            editText.contentDescription = value
        }

    var customInsertionActionModeCallback: ActionMode.Callback?
        get() = editText.customInsertionActionModeCallback
        set(value) {
            editText.customInsertionActionModeCallback = value
        }

    var customSelectionActionModeCallback: ActionMode.Callback?
        get() = editText.customSelectionActionModeCallback
        set(value) {
            editText.customSelectionActionModeCallback = value
        }

    var label: CharSequence?
        get() = textInputLayout?.labelText
        set(value) {
            textInputLayout?.setLabelText(value)
        }

    var inputType: Int
        get() {
            return editText.inputType
        }
        set(value) {
            editText.inputType = value
        }

    var transformationMethod: TransformationMethod?
        get() = editText.transformationMethod
        set(value) {
            editText.run {
                transformationMethod = value
                // Puts the cursor after the last character once the transformation changes, so
                // toggling a password mask, for example, leaves it at the end.
                setSelection(editText.length())
            }
        }

    /**
     * Read on each editor action by dispatchEditorAction rather than registered on the EditText,
     * so replacing it needs no re-registration; null leaves actions to the EditText's default
     * handling.
     */
    internal var onEditorActionListener: ((View, Int, KeyEvent?) -> Boolean)? = null

    open fun setOnEditorActionListener(onEditorActionListener: ((View, Int, KeyEvent?) -> Boolean)?) {
        this.onEditorActionListener = onEditorActionListener
    }

    @Suppress("UNUSED_PARAMETER", "OverridingDeprecatedMember")
    override fun setEnabled(enabled: Boolean) {
        // Enabled state changes are ignored
    }

    private fun dispatchEditorAction(
        view: UdsTextField,
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // The listener gets this field, not the inner EditText, as its view; false tells the
        // EditText the action was not consumed.
        return onEditorActionListener?.invoke(view, actionId, event) ?: false
    }

    open fun addTextWatcher(textWatcher: TextWatcher) {
        editText.addTextChangedListener(textWatcher)
    }

    fun focusEditText() {
        editText.requestFocus()
        editText.setSelection(text?.length ?: 0)
    }

    fun setFilters(filters: Array<InputFilter>) {
        // Replaces the whole filter array, so it also drops the length filter set from
        // android:maxLength; include that filter again to keep the limit.
        editText.filters = filters
    }

    fun setSelection(index: Int) {
        editText.setSelection(index)
    }

    fun setSuffix(text: String) {
        textInputLayout.setSuffix(text)
    }

    fun setPrefix(text: String) {
        textInputLayout.setPrefix(text)
    }


    fun setCursorVisible(value: Boolean) {
        editText.isCursorVisible = value
    }

    fun setEndIconClickListener(onClickListener: View.OnClickListener) {
        textInputLayout?.setEndIconClickListener(onClickListener)
    }

    open fun setEndIcon(endIcon: Int) {
        textInputLayout?.setEndIcon(ContextCompat.getDrawable(context, endIcon))
    }

    fun setFocusChangeListener(focusChangeListener: UdsFocusChangeListener?) {
        textInputLayout.udsFocusChangeListener = focusChangeListener
    }

    open var state: UdsTextFieldState = UdsTextFieldState.Default
        set(value) {
            field = value
            setTextInputLayoutState(value)
        }

    val viewForFocus: View?
        get() = editText

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
    }

    init {
        // Inflation must come first, because the lookups below and every attribute setter need the
        // views it creates.
        inflateLayout()

        textInputLayout = findViewById(R.id.udsTextInputLayout)
        editText = textInputLayout.editText

        // Values set in XML override those from defStyleAttr and defStyleRes; the TypedArray is
        // recycled at the end of this block.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.UdsTextField,
            defStyleAttr,
            defStyleRes
        ).run {
            // getString returns null for absent attributes, so only the texts given in XML are
            // applied.
            getString(R.styleable.UdsTextField_label)?.let { label = it }
            // The text is set straight on the EditText before the maxLength filter below is
            // installed, so XML text is not cut to that length and the cursor is not moved.
            getString(R.styleable.UdsTextField_text)?.let { editText.setText(it) }
            getString(R.styleable.UdsTextField_note)?.let { note = it }
            getString(R.styleable.UdsTextField_rightText)?.let { rightText = it }

            // -1 marks an absent resource, so each label appearance is set only when given.
            getResourceId(
                R.styleable.UdsTextField_labelExpandedTextAppearance,
                -1
            ).takeIf { it != -1 }?.let { int -> textInputLayout.setLabelExpandedTextAppearance(int) }

            getResourceId(
                R.styleable.UdsTextField_labelCollapsedTextAppearance,
                -1
            ).takeIf { it != -1 }?.let { int -> textInputLayout.setLabelCollapsedTextAppearance(int) }

            try {
                // getIntOrThrow throws when the attribute is missing, which leaves the EditText's
                // own input type in place.
                inputType = getIntOrThrow(R.styleable.UdsTextField_android_inputType)
            } catch (e: IllegalArgumentException) {
                // The input type attribute is optional
            }

            // maxLength 10 installs a single LengthFilter(10); 0 blocks all input; an absent
            // attribute installs no filters at all.
            getInt(R.styleable.UdsTextField_android_maxLength, -1).let {
                if (it >= 0)
                    setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(it)))
                else
                    setFilters(emptyFilters)
            }

            // Always written, so without android:imeOptions the EditText's options are reset to
            // IME_NULL.
            imeOptions = getInt(R.styleable.UdsTextField_android_imeOptions, EditorInfo.IME_NULL)

            getDrawable(R.styleable.UdsTextField_endIcon)?.let {
                textInputLayout?.setEndIcon(it)
            }

            recycle()
        }

        editText.setOnEditorActionListener { view, actionId, event ->
            dispatchEditorAction(this, view, actionId, event)
        }

        editText.disableActionModes()
    }

    internal fun setTextInputLayoutState(state: UdsTextFieldState) {
        // Maps each state to one call on the inner layout; Error also passes its message, and
        // Disabled turns the layout off through its isEnabled rather than through this view's
        // overridden setEnabled.
        when (state) {
            is UdsTextFieldState.Focused -> {
                textInputLayout?.setActiveState()
            }
            is UdsTextFieldState.Default -> {
                textInputLayout?.setDefaultState()
            }
            is UdsTextFieldState.Filled -> {
                textInputLayout?.setDisplayMode()
            }
            is UdsTextFieldState.Error -> {
                textInputLayout?.setError(state.errorMessage)
            }
            is UdsTextFieldState.Disabled -> {
                textInputLayout.isEnabled = false
            }
        }
    }
}
