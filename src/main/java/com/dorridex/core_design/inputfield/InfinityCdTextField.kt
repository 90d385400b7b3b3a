/*
 * Builds the same edit text and input layout pair as CdTextField from its own layout. On top of
 * that it adds an underline switch, a max digit value held by the layout, whitespace and all-caps
 * filters, text watchers and a visual disabled state. Children are reached through findCachedView
 * and its viewCache, and init inflates before reading the shared CdTextField attributes. Init also
 * installs KeyboardHidingFocusListener on the layout, so losing focus hides the soft keyboard
 * before focusListener is told. The filter helpers differ: setFilters and applyNoWhitespaceFilter
 * replace the array, while setTextCaps edits the current one.
 */
package com.dorridex.core_design.inputfield

import android.content.Context
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.dorridex.core_design.R

open class InfinityCdTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read during construction by inflateLayout, so an override must not depend on its subclass's
     * own fields.
     */
    internal open val layoutID: Int get() = R.layout.infinity_cd_text_field
    /**
     * Assigning redraws the layout at once through setTextInputLayoutState; the value changes only
     * when assigned, not on focus changes or setEnabled.
     */
    open var state: TextFieldState = TextFieldState.Idle
        set(value) {
            field = value
            setTextInputLayoutState(field)
        }

    val viewForFocus: View
        get() = findCachedView<CdEditText>(R.id.cdEditText)!!

    private var focusListener: FocusChangeListener? = null

    /**
     * Id-to-view map filled lazily by findCachedView and never cleared.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val emptyFilters: Array<InputFilter> = arrayOf()

    init {
        // Must run before the attribute steps, which all act on child views that exist only after
        // inflation.
        inflateLayout()

        // To configure the layout based on input xml
        context.obtainStyledAttributes(attrs, R.styleable.CdTextField,
            defStyleAttr, defStyleRes
        ).apply {

            getString(R.styleable.CdTextField_label)?.let {
                findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setLabelText(it)
            }

            getString(R.styleable.CdTextField_text)?.let {
                findCachedView<CdEditText>(R.id.cdEditText)?.setText(it)
            }

            // Defaults to showing the underline when the attribute is absent; getBoolean returns a
            // plain value, so this step runs on every construction.
            getBoolean(R.styleable.CdTextField_underline, true).let {
                findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setShowUnderline(it)
            }

            getString(R.styleable.CdTextField_note)?.let {
                note = it
            }

            getString(R.styleable.CdTextField_rightText)?.let {
                rightText = it
            }

            inputType =
                getInt(R.styleable.CdTextField_android_inputType, EditorInfo.TYPE_CLASS_TEXT)

            imeOptions = getInt(R.styleable.CdTextField_android_imeOptions, EditorInfo.IME_NULL)

            getDrawable(R.styleable.CdTextField_endIcon)?.let {
                findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIcon(it)
            }

            // This local shadows the maxLength property: the attribute becomes a LengthFilter on
            // the edit text, not the layout's max digit value. -1 marks an absent attribute.
            val maxLength = getInt(R.styleable.CdTextField_android_maxLength, -1)
            if (maxLength >= 0) {
                setFilters(arrayOf<InputFilter>(LengthFilter(maxLength)))
            } else {
                setFilters(emptyFilters)
            }

            // Set after inflation so the layout exists; the listener keeps this field to reach its
            // edit text and focusListener.
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.cdFocusChangeListener =
                KeyboardHidingFocusListener(context, this@InfinityCdTextField)

            recycle()
        }
    }

    /**
     * Find child view identified by given Id, caching the views found
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(id: Int): T? {
        // A hit is cast unchecked, so a wrong type argument fails where the result is used. A miss
        // is looked up and cached only when found.
        val cachedView = viewCache[id]

        return if (cachedView == null) {
            val view: T? = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
            view
        } else {
            cachedView as T
        }
    }

    private fun inflateLayout() = LayoutInflater.from(context).inflate(layoutID, this, true)

    /**
     * The setter below reads the cursor position back through this getter, so it uses the text
     * kept after filters; with LengthFilter(4), "abcdef" leaves the cursor at 4.
     */
    open var text: CharSequence?
        get() = findCachedView<CdEditText>(R.id.cdEditText)!!.text
        set(value) {
            findCachedView<CdEditText>(R.id.cdEditText)!!.setText(value)
            // Move the cursor to the end of text
            findCachedView<CdEditText>(R.id.cdEditText)!!.setSelection(text?.length ?: 0)
        }

    var label: CharSequence?
        get() = findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.labelText
        set(value) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setLabelText(value)
        }

    open var note: CharSequence?
        get() = findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.noteText
        set(value) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setNoteText(value)
        }

    /**
     * Stored in the layout through setMaxDigit; assigning it does not change the edit text's input
     * filters.
     */
    open var maxLength: Int?
        get() = findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.getMaxDigit()
        set(value) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setMaxDigit(value)
        }

    var rightText: CharSequence?
        get() = findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.rightText
        set(value) {
            // Null, empty or spaces-only values are ignored, so earlier right text cannot be
            // cleared here.
            if (value?.isNotBlank() == true) {
                findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.rightText = value
            }
        }

    /**
     * Without an edit text the getter reports the plain text class and the setter does nothing.
     */
    var inputType: Int
        get() = findCachedView<CdEditText>(R.id.cdEditText)?.inputType
            ?: EditorInfo.TYPE_CLASS_TEXT
        set(value) {
            findCachedView<CdEditText>(R.id.cdEditText)?.inputType = value
        }

    var imeOptions: Int
        get() = findCachedView<CdEditText>(R.id.cdEditText)?.imeOptions ?: EditorInfo.IME_NULL
        set(value) {
            findCachedView<CdEditText>(R.id.cdEditText)?.imeOptions = value
        }

    var transformationMethod: TransformationMethod?
        get() = findCachedView<CdEditText>(R.id.cdEditText)!!.transformationMethod
        set(value) {
            with(findCachedView<CdEditText>(R.id.cdEditText)!!) {
                this.transformationMethod = value
                // Keep the cursor at the end of text
                setSelection((findCachedView<CdEditText>(R.id.cdEditText) as CdEditText).length())
            }
        }

    open fun setEndIcon(@DrawableRes endIcon: Int) {
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!
            .setEndIcon(ContextCompat.getDrawable(context, endIcon))
    }

    fun setEndIconClickListener(onClickListener: OnClickListener) {
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIconClickListener(onClickListener)
    }

    fun setRightTextClickListener(onClickListener: OnClickListener) {
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setTextButtonClickListener(onClickListener)
    }

    fun setShowUnderline(isShow: Boolean) {
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setShowUnderline(isShow)
    }

    /**
     * Replaces the whole filter array, including any LengthFilter built from the maxLength
     * attribute.
     */
    fun setFilters(filters: Array<InputFilter>) {
        findCachedView<CdEditText>(R.id.cdEditText)?.filters = filters
    }

    /**
     * Watchers accumulate on the edit text and none are removed here; does nothing if the edit
     * text is absent.
     */
    fun addTextWatcher(textWatcher: TextWatcher) {
        findCachedView<CdEditText>(R.id.cdEditText)?.addTextChangedListener(textWatcher)
    }

    /**
     * The whitespace filter becomes the only filter, so a LengthFilter or AllCaps set earlier is
     * dropped; calling setTextCaps(true) afterwards adds caps on top of it.
     */
    fun applyNoWhitespaceFilter() {
        setFilters(
            arrayOf(
                InputFilter { source, start, end, dest, dstart, dend ->
                    filterWhitespace(source, start, end, dest, dstart, dend)
                }
            )
        )
    }

    // Drops every whitespace character from the typed text
    private fun filterWhitespace(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Copies only the given range, keeping its spans
        val out = SpannableStringBuilder(source, start, end)
        // Walks from the end, so deleting a character does not shift the indexes still to visit;
        // typing or pasting " a b" gives "ab". An empty source, as in a deletion, gives an empty
        // result and the deletion proceeds.
        for (i in out.length - 1 downTo 0) {
            if (out[i].isWhitespace()) out.delete(i, i + 1)
        }
        // A result is always returned, so the copy replaces the typed range even when nothing was
        // removed.
        return out
    }

    fun setTextCaps(allCaps: Boolean) {
        // Starts from the current filters, so earlier ones are kept. For [LengthFilter(10)], true
        // gives [LengthFilter(10), AllCaps] and false returns [LengthFilter(10)]; calling true
        // twice adds AllCaps twice, while false removes every AllCaps instance.
        val currentFilters = findCachedView<CdEditText>(R.id.cdEditText)!!.filters
        val newFilters: Array<InputFilter> =
            if (allCaps) {
                currentFilters + InputFilter.AllCaps()
            } else {
                currentFilters.filterNot { it is InputFilter.AllCaps }.toTypedArray()
            }

        findCachedView<CdEditText>(R.id.cdEditText)!!.filters = newFilters
    }

    fun clearTextFocus() {
        findCachedView<CdEditText>(R.id.cdEditText)!!.clearFocus()
        // Runs after focus is cleared, so the layout refreshes with the edit text already
        // unfocused.
        findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.refreshState()
    }

    /**
     * Idle maps to showIdle, Active to showActive, and ErrorState to setError with its lateinit
     * message, which must already be set.
     */
    internal fun setTextInputLayoutState(state: TextFieldState) {
        if (state is TextFieldState.Idle) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.showIdle()
        } else if (state is TextFieldState.Active) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.showActive()
        } else if (state is TextFieldState.ErrorState) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.setError(state.message)
        }
    }

    /**
     * Only changes the layout's look through showIdle or showDisabled; super is not called, so
     * this view's own enabled flag and the state property are left unchanged.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.showIdle()
        } else {
            findCachedView<InfinityCdTextInputLayout>(R.id.cdTextInputLayout)!!.showDisabled()
        }
    }

    // Hides the soft keyboard when the field loses focus, then notifies the field's listener
    class KeyboardHidingFocusListener(
        private val context: Context,
        private val textField: InfinityCdTextField
    ) : FocusChangeListener {
        override fun onFocusChange(hasFocus: Boolean) {
            if(!hasFocus) {
                // The manager is cast as nullable, so when no input method service is returned the
                // hide step is skipped and the listener is still notified.
                val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(textField.findCachedView<CdEditText>(R.id.cdEditText)!!.windowToken, 0)
            }

            textField.focusListener?.onFocusChange(hasFocus)
        }
    }
}
