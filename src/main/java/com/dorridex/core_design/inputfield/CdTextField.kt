/*
 * Wraps an inflated layout holding a CdTextInputLayout and a CdEditText into one LinearLayout,
 * exposing the edit text's content and input settings and the layout's label, note, right text,
 * end icon and state as properties. Every property reaches its child through findCachedView, which
 * looks each id up once and then serves it from viewCache. The init block inflates first and only
 * then reads the XML attributes, since each one is applied to a child view. Assigning state pushes
 * it straight to the layout.
 */
package com.dorridex.core_design.inputfield

import android.content.Context
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.dorridex.core_design.R

/**
 * This class provides CD text field, which is an enhanced version of text field, with additional
 * UI to show note, error message and others
 */
open class CdTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Layout inflated into this field, a subclass may supply its own
    internal open val layoutID : Int get() = R.layout.cd_text_field
    /**
     * Assigning a state stores it and redraws the layout at once through setTextInputLayoutState;
     * the value starts at Idle and changes only when assigned, not on focus changes.
     */
    open var state : TextFieldState = TextFieldState.Idle
        set(value) {
            field = value
            setTextInputLayoutState(field)
        }

    /**
     * Always the inner edit text, so callers that request focus reach the typing view rather than
     * this container; throws if the layout has no cdEditText.
     */
    val viewForFocus : View get() = findCachedView<CdEditText>(R.id.cdEditText)!!

    /**
     * Maps a view id to the child found for it; filled lazily by findCachedView and never cleared,
     * so a child replaced after inflation stays cached as the old view.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Applied when no maxLength attribute is given, which leaves the edit text with no input
     * filters at all.
     */
    private val emptyFilters : Array<InputFilter> = arrayOf()

    init {
        // Inflation must come first, because findCachedView returns null until the children exist
        // and the attribute steps below would then fail. layoutID is read here during
        // construction, so a subclass override must not depend on that subclass's own fields.
        inflateLayout()

        // To configure the layout based on input xml
        context.obtainStyledAttributes(attrs, R.styleable.CdTextField,
            defStyleAttr, defStyleRes).apply {

            getString(R.styleable.CdTextField_label)?.let {
                findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setLabelText(it)
            }

            getString(R.styleable.CdTextField_text)?.let {
                findCachedView<CdEditText>(R.id.cdEditText)?.setText(it)
            }

            getString(R.styleable.CdTextField_note)?.let {
                note = it
            }

            // Goes through the rightText setter, so a blank attribute value is ignored there.
            getString(R.styleable.CdTextField_rightText)?.let {
                rightText = it
            }

            // An absent inputType falls back to the plain text class, and an absent imeOptions
            // below falls back to IME_NULL.
            inputType = getInt(R.styleable.CdTextField_android_inputType, EditorInfo.TYPE_CLASS_TEXT)

            // -1 marks an absent attribute. A value of 0 is kept and gives LengthFilter(0), which
            // rejects all typed text; for example maxLength=8 installs a single LengthFilter(8).
            val maxLength = getInt(R.styleable.CdTextField_android_maxLength, -1)
            if (maxLength >= 0) {
                setFilters(arrayOf<InputFilter>(LengthFilter(maxLength)))
            } else {
                setFilters(emptyFilters)
            }

            imeOptions = getInt(R.styleable.CdTextField_android_imeOptions, EditorInfo.IME_NULL)

            getDrawable(R.styleable.CdTextField_endIcon)?.let {
                findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIcon(it)
            }

            // Returns the TypedArray for reuse, so no attribute may be read after this.
            recycle()
        }
    }

    /**
     * Find child view identified by given Id, caching the views found
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(id: Int): T? {
        // A hit returns the cached view through an unchecked cast, so a wrong type argument is not
        // caught here and fails where the caller uses the result. A miss searches the hierarchy,
        // and only views actually found are cached, so an absent id is searched again on every
        // call.
        val cachedView = viewCache[id]

        return if (cachedView == null) {
            // Find and add to cache when found
            val view: T? = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
            view
        } else {
            cachedView as T
        }
    }

    /**
     * Attaches the inflated views as children of this field, which is what lets findViewById on
     * this field reach them.
     */
    private fun inflateLayout() = LayoutInflater.from(context).inflate(layoutID, this, true)

    open var text: CharSequence?
        get() = findCachedView<CdEditText>(R.id.cdEditText)!!.text
        set(value) {
            // The cursor position is read back through the text getter, that is, from what the
            // edit text kept after its filters: with LengthFilter(4), setting "abcdef" stores
            // "abcd" and puts the cursor at 4. A null value gives empty text and cursor 0.
            findCachedView<CdEditText>(R.id.cdEditText)!!.setText(value)
            // Move the cursor to the end of text
            findCachedView<CdEditText>(R.id.cdEditText)!!.setSelection(text?.length ?: 0)
        }

    var label : CharSequence?
        get() = findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.labelText
        set(value) {
            findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setLabelText(value)
        }

    open var note : CharSequence?
        get() = findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.noteText
        set(value) {
            findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setNoteText(value)
        }

    var rightText : CharSequence?
        get() = findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.getRightText()
        set(value) {
            // Only non-blank values reach the layout; null, empty or spaces-only values are
            // ignored, so earlier right text stays and cannot be cleared through this setter.
            if (value?.isNotBlank() == true) {
                findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setRightText(value)
            }
        }

    /**
     * With no edit text present, the getter reports the plain text class and the setter does
     * nothing.
     */
    var inputType: Int
        get() = findCachedView<CdEditText>(R.id.cdEditText)?.inputType ?: EditorInfo.TYPE_CLASS_TEXT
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

    /**
     * The drawable resource is resolved with this field's context before being handed to the
     * layout.
     */
    open fun setEndIcon(@DrawableRes endIcon: Int) {
        findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!
            .setEndIcon(ContextCompat.getDrawable(context, endIcon))
    }

    fun setEndIconClickListener(onClickListener: OnClickListener) {
        findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setEndIconClickListener(onClickListener)
    }

    fun setRightTextClickListener(onClickListener: OnClickListener) {
        findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setTextButtonClickListener(onClickListener)
    }

    /**
     * Replaces the whole filter array, so earlier filters, such as the one built from maxLength,
     * are dropped.
     */
    fun setFilters(filters: Array<InputFilter>) {
        findCachedView<CdEditText>(R.id.cdEditText)?.filters = filters
    }

    /**
     * Maps each state to one layout call: Idle to showIdle, Active to setActiveState, and
     * ErrorState to setError with its message, which must already be set because it is lateinit.
     */
    internal fun setTextInputLayoutState(state: TextFieldState) {
        if (state is TextFieldState.Idle) {
            findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.showIdle()
        } else if (state is TextFieldState.Active) {
            findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setActiveState()
        } else if (state is TextFieldState.ErrorState) {
            findCachedView<CdTextInputLayout>(R.id.cdTextInputLayout)!!.setError(state.message)
        }
    }

    // To prevent set enable on this
    override fun setEnabled(enabled: Boolean) {}
}
