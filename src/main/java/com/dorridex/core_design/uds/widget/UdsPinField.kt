/*
 * PIN entry field built on a secure edit text that draws a row of pin shapes through a
 * PinRowDrawer instead of drawing its characters. Construction sets the default pin size, then
 * init reads maxLength, pin size, background and the normal and highlight drawables from XML, and
 * ends by rebuilding the painter with the final values. Measuring fixes the height to the pin
 * height plus vertical padding and passes the measured width to the painter for spacing. Click and
 * editor-action listeners set from outside are stored and called from internal handlers, and a
 * completion callback fires once the text reaches maxLength.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R
import com.caldefen.android.secure.keyboard.VKSecureEditText

/**
 * An extension of [com.caldefen.android.secure.keyboard.VKSecureEditText] that renders "PIN ovals."
 *
 * If maxLength is omitted in the XML layout, six pins are used.
 */
class UdsPinField : VKSecureEditText {

    private var clickListener: View.OnClickListener? = null
    private var editorActionListener: TextView.OnEditorActionListener? = null
    private var completeListener: ((String) -> Unit)? = null

    /**
     * Number of pins. Values above 6 and 0 become 6, values from 1 to 3 become 4.
     */
    var maxLength = 0

    set(value) {
        // Clamps the pin count: 8 becomes 6, 0 becomes 6, 2 becomes 4, and 4 or 5 stay as given.
        // The input filter and painter are then rebuilt so both use the new count.
        field = if (value > 6)
            6
        else if (value == 0)
            6
        else if (value in 1..3)
            4
        else
            value

        filters = arrayOf(InputFilter.LengthFilter(maxLength))
        // The drawables are already set here even during init, because their initializers run
        // before the constructor body; the painter gets the pin size current at that moment.
        rebuildPainter(normalDrawable!!, highlightDrawable!!, pinWidth, pinHeight)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Width and height both start from the same radius dimension; the udsPinSize attribute may
        // replace them in init.
        this.pinWidth = resources.getDimension(DesignDimens.pin_radius)
        this.pinHeight = resources.getDimension(DesignDimens.pin_radius)
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.pinWidth = resources.getDimension(DesignDimens.pin_radius)
        this.pinHeight = resources.getDimension(DesignDimens.pin_radius)
        init(attrs, defStyle)
    }

    private fun rebuildPainter(
        normalDrawable: Drawable,
        highlightDrawable: Drawable,
        pinWidth: Float,
        pinHeight: Float
    ) {
        pinPainter = PinRowDrawer(normalDrawable, highlightDrawable, this, pinWidth, pinHeight, maxLength)
    }

    /**
     * Reads the framework android:maxLength attribute straight from the attribute set; the
     * fallback is the current value, 0 on first use, which the setter turns into 6.
     */
    private fun readMaxLength(attrs: AttributeSet, fallback: Int) =
        attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", fallback)

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {

        // Cursor, long click and the selection action mode are all turned off, and input is kept
        // to one line.
        isCursorVisible = false
        setLongClickable(false)
        customSelectionActionModeCallback = SelectionCallback()
        setMaxLines(1)

        setBackgroundColor(Color.TRANSPARENT)

        setupClickListener()
        setupEditorActionListener()

        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.UdsPinField,
                defStyleAttr,
                0
            )

            try {
                // Goes through the setter, which clamps the value and builds a first painter with
                // the default pin size; the lines below may change size and drawables, which is
                // why the painter is rebuilt at the end of init.
                maxLength = readMaxLength(attrs, maxLength)
                filters = arrayOf(InputFilter.LengthFilter(maxLength))
                pinWidth =
                    typeArray.getDimension(R.styleable.UdsPinField_udsPinSize, pinWidth)
                pinHeight =
                    typeArray.getDimension(R.styleable.UdsPinField_udsPinSize, pinHeight)
                typeArray.getDrawable(R.styleable.UdsPinField_android_background)?.run {
                    background = this
                }

                // udsPinType 1 and 2 select the dark and light highlight; any other value,
                // including the default 0, falls back to dark. The normal drawable is the same in
                // every branch.
                highlightDrawable = when (typeArray.getInt(R.styleable.UdsPinField_udsPinType, 0)) {
                    PinType.DARK.styleAttrValue -> {
                        normalDrawable = ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_normal_state)
                        ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_dark_highlight_state)
                    }

                    PinType.LIGHT.styleAttrValue -> {
                        normalDrawable = ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_normal_state)
                        ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_light_highlight_state)
                    }

                    else -> {
                        normalDrawable = ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_normal_state)
                        ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_dark_highlight_state)
                    }
                }
                // A highlight drawable set on the field replaces the one udsPinType picked.
                typeArray.getDrawable(R.styleable.UdsPinField_udsPinHighlightStateDrawable)?.run {
                    highlightDrawable = this
                }
            } finally {
                typeArray.recycle()
            }

            // Fires the completion callback with the whole text each time the length equals
            // maxLength, for example on the sixth digit of a six-pin field; this watcher is only
            // added when attributes are present.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    text?.let {
                        if (it.length == maxLength)
                            completeListener?.invoke(it.toString())
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {}
            })
        }

        // Final rebuild with the pin size and drawables read above; a null drawable here stops
        // construction with IllegalArgumentException.
        rebuildPainter(
            normalDrawable ?: throw IllegalArgumentException("normalStateDrawable must not be null"),
            highlightDrawable ?: throw IllegalArgumentException("highlightStateDrawable must not be null"),
            pinWidth,
            pinHeight
        )
    }

    /**
     * Handles the View.OnClickListener specifically for our view
     */
    private fun setupClickListener() {
        super.setOnClickListener(::handleClick)
    }

    /**
     * Moves the cursor to the end before forwarding the click, so input continues after the last
     * entered character.
     */
    private fun handleClick(view: View) {
        text?.let {
            setSelection(it.length)
        }
        clickListener?.onClick(view)
    }

    /**
     * Handles the TextView.OnEditorActionListener specifically for our view.
     */
    private fun setupEditorActionListener() {
        super.setOnEditorActionListener(::handleEditorAction)
    }

    private fun handleEditorAction(
        textView: TextView, actionId: Int, keyEvent: KeyEvent?
    ): Boolean {
        // Without a stored listener the action is reported as not handled.
        return editorActionListener?.onEditorAction(textView, actionId, keyEvent) ?: false
    }

    /**
     * Never allow suggestions for regular text views.
     */
    override fun isSuggestionsEnabled(): Boolean {
        return false
    }

    /**
     * Super is not called, so only the pins are drawn and the entered characters never appear.
     */
    override fun onDraw(canvas: Canvas) {
        pinPainter.drawPins(canvas)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            text?.let {
                setSelection(it.length)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is forced to the padding plus pin height, truncated to whole pixels: padding of 8
        // and 8 with a pin height of 12.5 gives 28.
        val height = MeasureSpec.makeMeasureSpec(
            (paddingTop + pinHeight + paddingBottom).toInt(), MeasureSpec.EXACTLY
        )
        // Spacing uses the width measured by super just above.
        pinPainter.updatePinSpacing(measuredWidth)
        setMeasuredDimension(widthMeasureSpec, height)
    }

    /**
     * Stored rather than passed to super, since super already holds handleClick, which calls this
     * listener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    fun setOnCompleteListener(listener: ((String) -> Unit)?) {
        completeListener = listener
    }

    /**
     *  Assigns an [android.widget.TextView.OnEditorActionListener] listener to the view.
     */
    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        // Kept for handleEditorAction; super keeps the internal handler set in init.
        editorActionListener = listener
    }

    /**
     * Set by rebuildPainter, first during init, and replaced whenever maxLength changes.
     */
    private lateinit var pinPainter: PinRowDrawer

    /**
     * These initializers run before the constructor body, so the drawables exist when the
     * maxLength setter uses them with !!.
     */
    private var normalDrawable = ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_normal_state)
    private var highlightDrawable = ContextCompat.getDrawable(context, DrawableResources.uds_pin_oval_dark_highlight_state)

    var pinWidth = 0f
    var pinHeight = 0f

    /**
     * Util class to disable longclick events or selection
     * for this view.
     */
    private class SelectionCallback : ActionMode.Callback {

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        /**
         * Returning false here cancels the action mode, so no copy or paste menu appears.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            //no-op;
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }
    }

    /**
     * styleAttrValue must equal the integer that the udsPinType attribute supplies, since init
     * compares them directly.
     */
    enum class PinType(val styleAttrValue: Int) {
        DARK(1),
        LIGHT(2)
    }
}
