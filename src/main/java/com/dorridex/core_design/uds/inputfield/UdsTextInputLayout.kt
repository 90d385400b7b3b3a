/*
 * Wraps an EditText in a FrameLayout that paints its own floating label and can add prefix or
 * suffix text, a note, a counter, an end icon, a right-side text button and a click-catching
 * selection overlay. An EditText added as a child is moved into an inner ConstraintLayout and gets
 * listeners. The other views are created on demand and constrained against its id. Every state
 * change goes through setViewState, which turns the chosen ViewState's theme attributes into
 * colors for the affix, input text, underline tint, note, end icon and right text. Each layout
 * recomputes the label's expanded and collapsed positions; focus and text changes animate the
 * label between them, and draw paints it over the children. Members that read editText need an
 * EditText child to be added first, because that lateinit field is set only in addView.
 */
package com.dorridex.core_design.uds.inputfield

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import androidx.core.view.ViewCompat

import com.google.android.material.resources.TextAppearance
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.FontResources
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.resolveThemeColor

import kotlin.math.abs

class UdsTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {

    /**
     * Inner layout that actually holds the EditText and every view added around it; the frame
     * itself holds this container, the selection overlay and any non-EditText child.
     */
    private val container = ConstraintLayout(context)

    /**
     * Set only in addView when an EditText child arrives; reading it earlier throws, which is why
     * refreshStateColors and setEnabled check listenersAttached.
     */
    lateinit var editText: EditText

    /**
     * Reused on each layout as the EditText's size placed at origin (0, 0), the input to both
     * label bound computations.
     */
    private val layoutRect = Rect()

    /**
     * Holds the prefix or suffix text shown beside the input, not the floating label, which
     * labelPaint paints directly on the canvas.
     */
    private val labelView = TextView(context)
    /**
     * Label text as set from XML or setLabelText; the apply*LabelColor methods copy it into
     * displayedLabel.
     */
    internal var labelText: CharSequence? = null
    /**
     * The text drawLabel actually paints; null paints an empty string.
     */
    private var displayedLabel: CharSequence? = null
    /**
     * Affix placement passed to updateLabelPlacement on every layout: START, END, or any other
     * value, which hides the affix view.
     */
    private var gravity = Gravity.START
    /**
     * Holds whichever affix was set last, prefix or suffix, since setPrefix and setSuffix both
     * write it; for START its measured width drives the input's start padding.
     */
    private var prefix: String? = null
    /**
     * Linear, so lerp is a plain proportional blend.
     */
    private val interpolator: TimeInterpolator = LinearInterpolator()
    /**
     * Paints the floating label: size and typeface change per frame in applyLabelProgress and
     * drawLabel, color in the apply*LabelColor methods.
     */
    private val labelPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.SUBPIXEL_TEXT_FLAG)
    /**
     * Created by enableSelectionArea and null until then, so the overlay click setter does nothing
     * before that call.
     */
    private var selectionArea: FrameLayout? = null
    private var loseFocusCallback: (() -> Unit)? = null
    /**
     * Message stored by setError and shown in the note view when the Error state is applied.
     */
    private var errorText = ""
    private var noteView: AppCompatTextView? = null
    internal var noteText: CharSequence? = null
    private var counterView: UdsTextInputCounter? = null
    /**
     * Kept so refreshCounter can reapply the same text later.
     */
    internal var countText: CharSequence? = null
    /**
     * Appearance handed to a counter when addCounterView creates it; setCountApperance also pushes
     * it to a counter that already exists.
     */
    var countAppearance: UdsTextInputCounter.CounterAppearance = UdsTextInputCounter.CounterAppearance.DEFAULT
    private var endIcon: AppCompatImageView? = null
    private var rightTextView: AppCompatTextView? = null

    /**
     * Both bounds are assigned in onLayout, and computeLabelPositions reads them, so it must not
     * run before the first layout.
     */
    private lateinit var collapsedBound: Rect
    private lateinit var expandedBound: Rect
    /**
     * Baselines and text sizes for progress 1 (collapsed) and 0 (expanded); applyLabelProgress
     * blends them into the current* values that drawLabel uses.
     */
    private var collapsedX = 0f
    private var collapsedY = 0f
    private var expandedX = 0f
    private var expandedY = 0f
    private var collapsedTextSize = 0f
    private var expandedTextSize = 0f
    private var currentX = 0f
    private var currentY = 0f
    private var currentTextSize = 0f
    private var collapsedTypeface: Typeface? = null
    private var expandedTypeface: Typeface? = null
    /**
     * Makes initLabelPosition run on the first layout only, placing the label without animation;
     * later moves are animated.
     */
    private var firstLayout: Boolean = true
    /**
     * When false the label stays collapsed even over empty text; setAffixText clears it so the
     * label does not drop onto the affix row.
     */
    internal var labelTextExpandable = false

    /**
     * One instance per state. viewState is compared with these using ==, and the generated
     * data-class equals also checks the class, so Inactive and Filled stay distinct despite equal
     * values.
     */
    private val defaultState = ViewState.Default()
    private val activeState = ViewState.Active()
    private val inactiveState = ViewState.Inactive()
    private val filledState = ViewState.Filled()
    private val errorState = ViewState.Error()
    private val disabledState = ViewState.Disabled()
    private val displayState = ViewState.Display()
    /**
     * Starts as Active until addView's setEnabled(true) or a public setter picks the real state.
     */
    private var viewState: ViewState = activeState
    /**
     * Tracks where the last label move is heading; it is set as soon as an animation starts, not
     * when it ends.
     */
    private var labelExpanded = false
    /**
     * Becomes true once an EditText child is placed and listened to; the code uses it as the sign
     * that editText is initialized.
     */
    private var listenersAttached = false
    /**
     * Turned on by the first Error state; from then on note colors follow viewState.noteColor()
     * instead of the fixed tertiary color.
     */
    private var errorActive = false
    /**
     * When true the input stays disabled, but the end icon and right text remain enabled and the
     * overlay handles focus.
     */
    private var selectionAreaActive = false

    /**
     * Receives each focus change of the EditText after the layout's own handling, since the layout
     * occupies the EditText's single OnFocusChangeListener slot.
     */
    var udsFocusChangeListener: UdsFocusChangeListener? = null

    /**
     * Each state stores theme attribute ids, not colors; they are resolved against the context
     * whenever colors are applied. labelColor is not part of StateColors, so it is read only from
     * concrete instances such as defaultState.
     */
    sealed class ViewState : StateColors {
        data class Default(
            private var startTextColor: Int = R.attr.textTertiary,
            private var labelColor: Int = R.attr.textTertiary,
            private var textColor: Int = R.attr.textPrimary,
            private var lineColor: Int = R.attr.fillPrimary,
            private var noteColor: Int = R.attr.textTertiary,
            private var rightIconColor: Int = R.attr.iconSecondary
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }

        data class Active(
            private var startTextColor: Int = R.attr.textTertiary,
            private var labelColor: Int = R.attr.textTertiary,
            private var textColor: Int = R.attr.textPrimary,
            private var lineColor: Int = R.attr.fillSecondary,
            private var noteColor: Int = R.attr.textTertiary,
            private var rightIconColor: Int = R.attr.iconSecondary
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }

        data class Inactive(
            private var startTextColor: Int = R.attr.textTertiary,
            private var labelColor: Int = R.attr.textTertiary,
            private var textColor: Int = R.attr.textPrimary,
            private var lineColor: Int = R.attr.fillPrimary,
            private var noteColor: Int = R.attr.textTertiary,
            private var rightIconColor: Int = R.attr.iconSecondary
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }

        data class Filled(
            private var startTextColor: Int = R.attr.textTertiary,
            private var labelColor: Int = R.attr.textTertiary,
            private var textColor: Int = R.attr.textPrimary,
            private var lineColor: Int = R.attr.fillPrimary,
            private var noteColor: Int = R.attr.textTertiary,
            private var rightIconColor: Int = R.attr.iconSecondary
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }

        data class Error(
            private var startTextColor: Int = R.attr.textTertiary,
            private var labelColor: Int = R.attr.textTertiary,
            private val textColor: Int = R.attr.textPrimary,
            private val lineColor: Int = R.attr.error,
            private var noteColor: Int = R.attr.error,
            private var rightIconColor: Int = R.attr.iconSecondary
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }

        /**
         * Disabled replaces every color, the right icon included, with disabled attributes.
         */
        data class Disabled(
            private var startTextColor: Int = R.attr.textDisabled,
            private var labelColor: Int = R.attr.textDisabled,
            private var textColor: Int = R.attr.textDisabled,
            private var lineColor: Int = R.attr.fillDisabled,
            private var noteColor: Int = R.attr.textDisabled,
            private var rightIconColor: Int = R.attr.iconDisabled
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }

        data class Display(
            private var startTextColor: Int = R.attr.textTertiary,
            private var labelColor: Int = R.attr.textTertiary,
            private var textColor: Int = R.attr.textPrimary,
            private var lineColor: Int = -1,
            private var noteColor: Int = R.attr.textTertiary,
            private var rightIconColor: Int = R.attr.iconDisabled
        ) : ViewState() {
            override fun startTextColor() = this.startTextColor
            fun labelColor() = this.labelColor
            override fun textColor() = this.textColor
            override fun lineColor() = this.lineColor
            override fun noteColor() = this.noteColor
            override fun rightIconColor() = this.rightIconColor
        }
    }

    /**
     * Colors every state must supply; refreshStateColors, addNoteView and updateEndIconState read
     * them through viewState without knowing the concrete state.
     */
    interface StateColors {
        fun startTextColor(): Int
        fun textColor(): Int
        fun lineColor(): Int
        fun noteColor(): Int
        fun rightIconColor(): Int
    }

    init {
        labelView.setTextAppearance(R.style.TextAppearance_UdsComponents_BodyMedium)
        labelPaint.typeface = FontResources.roboto_regular.let { ResourcesCompat.getFont(context, it) }
        collapsedTypeface = FontResources.roboto_regular.let { ResourcesCompat.getFont(context, it) }
        expandedTypeface = FontResources.roboto_regular.let { ResourcesCompat.getFont(context, it) }

        // Reads label, prefix, note and isLabelExpandable from XML; views that need the EditText
        // are not built here, so addView creates them later from these stored values.
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.UdsTextInputLayout,
            defStyleAttr,
            defStyleRes
        )

        ta.getString(R.styleable.UdsTextInputLayout_label)?.let { labelString ->
            labelText = labelString
            displayedLabel = labelString
        }

        ta.getString(R.styleable.UdsTextInputLayout_prefix)?.let { prefixString ->
            prefix = prefixString
            // The prefix text is put on the affix view now, but that view joins the container only
            // in addView once the EditText exists.
            labelView.text = prefixString
        }

        ta.getString(R.styleable.UdsTextInputLayout_note)?.let { noteString ->
            noteText = noteString
        }

        labelTextExpandable = ta.getBoolean(R.styleable.UdsTextInputLayout_isLabelExpandable, false)

        ta.recycle()

        // Collapsed and expanded label sizes come from two fixed text appearances; a style without
        // textSize falls back to 0.
        context.obtainStyledAttributes(
            R.style.TextAppearance_UdsComponents_Label, R.styleable.TextAppearance
        ).let {
            collapsedTextSize = it.getDimension(R.styleable.TextAppearance_android_textSize, 0f)
            it.recycle()
        }
        context.obtainStyledAttributes(
            R.style.TextAppearance_UdsComponents_Body,
            R.styleable.TextAppearance
        ).let {
            expandedTextSize = it.getDimension(R.styleable.TextAppearance_android_textSize, 0f)
            it.recycle()
        }

        // A ViewGroup skips its own drawing by default, and the floating label is painted in draw,
        // so drawing has to be turned on.
        setWillNotDraw(false)
        // The container is added here, before any XML child, so it is the frame's first child and
        // the overlay or later non-EditText children lie above it.
        initContainer()
    }

    /**
     * Runs progress from 1 (collapsed) down to 0 (expanded), moving the label into the field over
     * 200 ms.
     */
    private fun expandLabel() {
        animateLabelProgress(1f, 0f)
    }

    /**
     * Blends start toward end; with the linear interpolator, start 16, end 12 and progress 0.25
     * give 16 + 0.25 × (12 − 16) = 15.
     */
    private fun lerp(start: Float, end: Float, progress: Float): Float {
        return start + interpolator.getInterpolation(progress) * (end - start)
    }

    /**
     * Called once from layoutEditText. setOnFocusChangeListener replaces any focus listener
     * already on the EditText, so callers observe focus through udsFocusChangeListener.
     */
    private fun attachEditTextListeners() {
        listenersAttached = true
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (viewState == inactiveState || viewState == activeState || viewState == filledState || viewState == defaultState) {
                if (hasFocus) {
                    setViewState(activeState)
                } else {
                    updateStateFromText()
                }
            }
            // The label moves regardless of state: it collapses on focus and drops back only when
            // the text is empty and the label is expandable.
            if (hasFocus) {
                resetLabelIfExpanded()
            } else {
                expandLabelIfEmpty()
            }

            udsFocusChangeListener?.onFocusChanged(hasFocus)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Runs after each edit, so typing the first character collapses the label and clearing
            // the text while unfocused expands it again.
            override fun afterTextChanged(p0: Editable?) {
                updateLabelFromText()

                // Re-run layout so the label and affix follow the new text
                requestLayout()
            }
        })
    }

    /**
     * Sets only the floating label's paint color and refreshes displayedLabel. The Error branch
     * keeps the current paint color, turns errorActive on and shows errorText as the note.
     * errorActive is set before setNoteText, so a note view created there already takes the error
     * color.
     */
    private fun updateLabelForState() {
        when (viewState) {
            is ViewState.Default -> applyDefaultLabelColor()
            is ViewState.Active, is ViewState.Inactive -> applyTertiaryLabelColor()
            is ViewState.Filled -> applyFilledLabelColor()
            is ViewState.Error -> {
                errorActive = true
                setNoteText(errorText)
            }

            is ViewState.Disabled, is ViewState.Display -> applyDisabledLabelColor()
        }
    }

    /**
     * updateLabelForState runs first so the Error branch can create or update the note before the
     * note color is applied below.
     */
    private fun refreshStateColors() {
        updateLabelForState()
        labelView.setTextColor(context.resolveThemeColor(viewState.startTextColor()))

        // Guards the lateinit editText: before an EditText child arrives, the input's text and
        // line colors are skipped.
        if (listenersAttached) {
            editText.setTextColor(editText.context.resolveThemeColor(viewState.textColor()))
            editText.backgroundTintList = ColorStateList.valueOf(
                editText.context.resolveThemeColor(
                    if (editText.hasFocus() && viewState != errorState) {
                        activeState.lineColor()
                    } else {
                        viewState.lineColor()
                    }
                )
            )
        }

        // Note color follows the state only after an error has been shown; until then the tertiary
        // color from addNoteView stays.
        if (errorActive) {
            noteView?.let { note ->
                note.setTextColor(context.resolveThemeColor(viewState.noteColor()))
            }
        }

        // Schedules a redraw so the new label paint color appears on the next frame.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    private fun applyDefaultLabelColor() {
        labelPaint.color = context.resolveThemeColor(defaultState.labelColor())
        displayedLabel = labelText
    }

    private fun applyDisabledLabelColor() {
        labelPaint.color = context.resolveThemeColor(disabledState.labelColor())
        displayedLabel = labelText
    }

    /**
     * Shared by Active and Inactive and by setError when a message is cleared; it resolves the
     * tertiary attribute directly rather than through a state object.
     */
    private fun applyTertiaryLabelColor() {
        labelPaint.color = context.resolveThemeColor(R.attr.textTertiary)
        displayedLabel = labelText
    }

    private fun applyFilledLabelColor() {
        labelPaint.color = context.resolveThemeColor(filledState.labelColor())
        displayedLabel = labelText
    }

    /**
     * Places the label without animation: progress 0 (expanded) only when the text is empty and
     * the label is expandable, otherwise 1 (collapsed). labelExpanded is set to match, so later
     * focus and text changes animate from the right end.
     */
    private fun initLabelPosition() {
        val text = editText.text
        if (text != null) {
            val isEmpty = text.isEmpty()
            if (isEmpty && labelTextExpandable) {
                applyLabelProgress(0f)
            } else {
                applyLabelProgress(1f)
            }
            setLabelTextExpanded(isEmpty && labelTextExpandable)
        }
    }

    /**
     * Goes through the overridden setEnabled, so the first state is derived once the EditText and
     * its extra views are in place.
     */
    private fun enableField() {
        setEnabled(true)
    }

    /**
     * Derives the resting state: any text gives Filled even when the input is disabled, an empty
     * enabled input gives Inactive, and an empty disabled input gives Disabled.
     */
    private fun updateStateFromText() {
        val text = editText.text
        if (text != null) {
            setViewState(
                when {
                    text.isNotEmpty() -> filledState
                    editText.isEnabled -> inactiveState
                    else -> disabledState
                }
            )
        }
    }

    /**
     * Turns the field into a selector. The input is disabled and made unfocusable, and a clickable
     * overlay is added to this frame above the container to receive touches and focus instead.
     */
    fun enableSelectionArea() {
        selectionAreaActive = true
        // The overlay is built and given its focus listener only once; repeated calls just re-run
        // the enable and state steps below.
        if (selectionArea == null) {
            selectionArea = FrameLayout(context).apply {
                this.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                isClickable = true
            }
            addView(selectionArea!!)
            selectionArea?.setOnFocusChangeListener { _, hasFocus ->
                if (viewState == inactiveState || viewState == filledState) {
                    if (hasFocus) {
                        setViewState(filledState)
                    } else {
                        val text = editText.text
                        setViewState(
                            if (text == null || text.isBlank()) {
                                inactiveState
                            } else {
                                filledState
                            }
                        )
                        loseFocusCallback?.invoke()
                    }
                }
            }
        }
        // setEnabled(false) disables the input and also the overlay, so the overlay is re-enabled
        // right after. The state computed there is replaced below, and with selectionAreaActive
        // set the end icon and right text stay enabled.
        setEnabled(false)
        selectionArea?.isEnabled = true
        // Example: an unfocused overlay over the text "   " gives Inactive, because isBlank
        // ignores whitespace, while updateStateFromText would call the same text Filled.
        selectionArea?.let { overlay ->
            setViewState(
                if (overlay.hasFocus()) {
                    filledState
                } else {
                    val text = editText.text
                    if (text == null || text.isBlank()) {
                        inactiveState
                    } else {
                        filledState
                    }
                }
            )
        }
        editText.isFocusable = false
    }

    /**
     * Shared by setPrefix and setSuffix. A label resting expanded is collapsed first and
     * expandability is switched off, so the floating label stays above the affix row.
     */
    fun setAffixText(text: String, gravity: Int) {
        this.gravity = gravity
        if (labelExpanded) {
            resetLabelIfExpanded()
        }
        this.labelTextExpandable = false
        labelView.text = text

        // The affix view is added only the first time a non-blank affix is set. After that, it is
        // attached and later calls only change its text.
        if (labelView.parent == null && !text.isBlank()) {
            addLabelView(gravity)
        }

        // Stored for onLayout, which measures and places the affix through updateLabelPlacement
        // whenever this text is not empty.
        prefix = text
        requestLayout()
    }

    /**
     * The counter sits under the input, aligned to its end edge. When the affix view is visible,
     * its bottom is re-anchored to the counter's top so the affix stays in the input's row.
     */
    private fun addCounterView(text: CharSequence) {
        counterView = UdsTextInputCounter(context).apply {
            titleText = text
            appearance = countAppearance
            // ConstraintSet addresses views by id, so each added view gets a generated one.
            id = generateViewId()
            applyCounterPadding(this)
        }
        val counter = counterView!!
        container.addView(
            counter,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Every add follows this pattern: clone copies the constraints of all children already in
        // the container, the new view's connections are added, and applyTo writes the whole set
        // back, so earlier views keep their constraints.
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        with(counter) {
            constraintSet.connect(id, ConstraintSet.TOP, editText.id, ConstraintSet.BOTTOM)
            constraintSet.connect(id, ConstraintSet.END, editText.id, ConstraintSet.END)
            if (labelView.visibility == View.VISIBLE) {
                constraintSet.connect(
                    labelView.id,
                    ConstraintSet.BOTTOM,
                    id,
                    ConstraintSet.TOP
                )
            }
        }

        constraintSet.applyTo(container)
    }

    /**
     * Moves the EditText into the container, stretched between the container's start and end
     * (width 0 means match constraints) and pinned to its top; every other view is then placed
     * relative to it.
     */
    private fun layoutEditText() {
        val params = ConstraintLayout.LayoutParams(
            0,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // An id from XML is kept; only a view without one gets a generated id.
        if (editText.id == View.NO_ID) {
            editText.id = generateViewId()
        }

        container.addView(editText, params)

        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        with(editText) {
            constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.applyTo(container)
        }

        attachEditTextListeners()
    }

    /**
     * Created once, as a uds_space_m square at the container's end, bottom-aligned with the input.
     */
    private fun addEndIconView() {
        if (endIcon == null) {
            endIcon = AppCompatImageView(context).apply {
                id = generateViewId()
            }
            val view = endIcon!!
            val iconSize = resources.getDimension(DesignDimens.uds_space_m).toInt()
            container.addView(view, ConstraintLayout.LayoutParams(iconSize, iconSize))

            val constraintSet = ConstraintSet()
            constraintSet.clone(container)

            with(view) {
                constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM)
                constraintSet.applyTo(container)
            }
        }
    }

    /**
     * setAddStatesFromChildren makes the container's drawable state include its children's, such
     * as the EditText's focused state.
     */
    private fun initContainer() {
        container.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        container.setAddStatesFromChildren(true)

        addView(container)
    }

    /**
     * The note sits below the input and reaches down to the container bottom; its color is the
     * state's note color only once an error has been shown, tertiary otherwise.
     */
    private fun addNoteView(text: CharSequence) {
        val note = AppCompatTextView(context).apply {
            setText(text)
            id = generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            setTextAppearance(
                R.style.TextAppearance_UdsComponents_Note
            )
            setTextColor(
                context.resolveThemeColor(
                    if (errorActive) {
                        viewState.noteColor()
                    } else {
                        R.attr.textTertiary
                    }
                )
            )
            applyNotePadding(this)
        }

        noteView = note

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )

        container.addView(noteView, params)

        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        noteView?.let { view ->
            with(view) {
                constraintSet.connect(id, ConstraintSet.TOP, editText.id, ConstraintSet.BOTTOM)
                constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                // A visible affix then ends at the note's top instead of the container bottom.
                if (labelView.visibility == View.VISIBLE) {
                    constraintSet.connect(
                        labelView.id,
                        ConstraintSet.BOTTOM,
                        id,
                        ConstraintSet.TOP
                    )
                }
                constraintSet.applyTo(container)
            }
        }
    }

    /**
     * Single-line, focusable, clickable button text colored by a color-state-list selector, placed
     * at the container's end and bottom-aligned with the input with a small bottom margin.
     */
    private fun addRightTextView() {
        rightTextView = AppCompatTextView(context).apply {
            this.id = generateViewId()
            isFocusable = true
            isClickable = true
            maxLines = 1
            setTextAppearance(R.style.TextAppearance_UdsComponents_Body)
            setTextColor(
                androidx.core.content.ContextCompat.getColorStateList(context, R.color.uds_text_button_text_color_selector)
            )
        }

        val layoutParam = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        val marginBottom = context.resources.getDimension(DesignDimens.uds_space_xxxs).toInt()
        layoutParam.setMargins(
            0,
            0,
            0,
            marginBottom
        )

        container.addView(rightTextView, layoutParam)

        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        rightTextView?.let { view ->
            with(view) {
                constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                constraintSet.connect(id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM, 0)
                constraintSet.applyTo(container)
            }
        }
        layoutParam.setMargins(0, 0, 0, marginBottom)
    }

    /**
     * The affix view gets no start or end constraint, so it sits at the container's left edge and
     * updateLabelPlacement moves its text with padding. Vertically it spans from the input's top
     * to the note's top if a visible note exists, else to the container bottom.
     */
    private fun addLabelView(gravity: Int) {
        labelView.id = generateViewId()
        labelView.apply {
            setTextAppearance(R.style.TextAppearance_UdsComponents_BodyMedium)
            setTextColor(context.resolveThemeColor(R.attr.textTertiary))
        }

        container.addView(
            labelView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )

        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        with(labelView) {
            constraintSet.connect(id, ConstraintSet.TOP, editText.id, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            noteView?.let { note ->
                if (note.visibility == View.VISIBLE) {
                    constraintSet.connect(id, ConstraintSet.BOTTOM, note.id, ConstraintSet.TOP)
                }
            }

            constraintSet.setVerticalBias(id, 1f)
            constraintSet.applyTo(container)
        }
    }

    /**
     * Each call starts a new 200 ms linear animator and applies every animated value; from 0 to 1,
     * halfway through, the label is drawn at progress 0.5.
     */
    private fun animateLabelProgress(start: Float, end: Float) {
        val animator = ValueAnimator().apply {
            interpolator = LinearInterpolator()
            duration = 200
            addUpdateListener {
                val v = it.animatedValue as Float
                applyLabelProgress(v)
            }
            setFloatValues(start, end)
        }
        animator.start()
    }

    /**
     * Only top, the frame's top padding, feeds the collapsed baseline; left and right trim the
     * input's compound padding.
     */
    private fun computeCollapsedBounds(contentRect: Rect): Rect {
        return Rect().apply {
            bottom = contentRect.bottom
            left = contentRect.left + editText.compoundPaddingLeft
            top = paddingTop
            right = contentRect.right - editText.compoundPaddingRight
        }
    }

    /**
     * Reserves the right text's width as the input's end padding so typed text stops before it,
     * and resets it to 0 when hidden. view.width stays 0 until that view has been laid out.
     */
    private fun updateRightTextPadding() {
        rightTextView?.let { view ->
            val startPadding = view.context.resources.getDimension(DesignDimens.uds_space_xxs).toInt()
            val endPadding = view.width
            view.setPaddingRelative(
                startPadding,
                view.paddingTop,
                view.paddingRight,
                view.paddingBottom
            )

            if (view.isVisible) {
                editText.setPaddingRelative(
                    editText.paddingStart,
                    editText.paddingTop,
                    endPadding,
                    editText.paddingBottom
                )
            } else {
                editText.setPaddingRelative(
                    editText.paddingStart,
                    editText.paddingTop,
                    0,
                    editText.paddingBottom
                )
            }
        }
    }

    /**
     * Same as updateRightTextPadding but for the end icon; when the icon is hidden, the end
     * padding is cleared only if no visible right text still needs it.
     */
    private fun updateEndIconPadding() {
        endIcon?.let { view ->
            val startPadding = view.resources.getDimension(DesignDimens.uds_space_xxxs).toInt()
            val endPadding = view.width
            view.setPaddingRelative(
                startPadding,
                view.paddingTop,
                view.paddingRight,
                view.paddingBottom
            )

            if (view.isVisible) {
                editText.setPaddingRelative(
                    editText.paddingStart,
                    editText.paddingTop,
                    endPadding,
                    editText.paddingBottom
                )
            } else if (rightTextView?.isVisible != true) {
                editText.setPaddingRelative(
                    editText.paddingStart,
                    editText.paddingTop,
                    0,
                    editText.paddingBottom
                )
            }
        }
    }

    /**
     * Adds the input's compound top and bottom padding, so centerY, used for the expanded
     * baseline, is the middle of the text area.
     */
    private fun computeExpandedBounds(contentRect: Rect): Rect {
        return Rect().apply {
            bottom = contentRect.bottom - editText.compoundPaddingBottom
            left = contentRect.left + editText.compoundPaddingLeft
            top = paddingTop + editText.compoundPaddingTop
            right = contentRect.right - editText.compoundPaddingRight
        }
    }

    /**
     * Horizontal positions are 0 in both states. Collapsed baseline: one line height below top, so
     * ascent −12 and descent 4 give 16, and a top of 8 gives 24. Expanded baseline: (height / 2 −
     * descent) below center, so ascent −16 and descent 4 give 10 − 4 = 6, centering the glyph box
     * on centerY.
     */
    private fun computeLabelPositions() {
        collapsedX = 0f
        expandedX = 0f

        labelPaint.textSize = collapsedTextSize
        val collapsedHeight = labelPaint.descent() - labelPaint.ascent()
        collapsedY = collapsedBound.top + collapsedHeight

        // Leaves the paint at the expanded size; drawLabel resets the size before every draw.
        labelPaint.textSize = expandedTextSize
        val expandedHeight = (labelPaint.descent() - labelPaint.ascent()) / 2 - labelPaint.descent()
        expandedY = expandedBound.centerY() + expandedHeight
    }

    /**
     * Progress 0 is expanded and 1 collapsed. The typeface flips only once progress passes 0.5, so
     * at exactly 0.5 the expanded typeface is still used.
     */
    private fun applyLabelProgress(progress: Float) {
        currentX = lerp(expandedX, collapsedX, progress)
        currentY = lerp(expandedY, collapsedY, progress)
        currentTextSize = lerp(expandedTextSize, collapsedTextSize, progress)
        val typeface = if (progress > 0.5f) collapsedTypeface else expandedTypeface
        labelPaint.typeface = typeface

        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * The affix's bottom padding is the input's ascent minus the affix's ascent plus the input's
     * bottom padding: ascents −20 and −16 with padding 8 give 4 + 8 = 12.
     */
    private fun updateLabelPlacement(gravity: Int) {
        val labelFontMetrics = labelView.paint.fontMetrics
        val inputFontMetrics = editText.paint.fontMetrics

        var updatedPaddingBottom = 0f
        updatedPaddingBottom += abs(inputFontMetrics.ascent) - abs(labelFontMetrics.ascent)
        updatedPaddingBottom += editText.paddingBottom

        val space = resources.getDimension(DesignDimens.uds_space_xxxs).toInt()
        val labelTextWidth = labelView.paint.measureText(prefix.orEmpty()).toInt()
        when (gravity) {
            // Suffix: its start padding is the typed text's width plus a small gap, so it follows
            // the end of the text; with no text the padding is 0. The text watcher's requestLayout
            // re-runs this on every edit.
            Gravity.END -> {
                val text = Rect().apply {
                    editText.paint.getTextBounds(
                        editText.text.toString(),
                        0,
                        editText.text.length,
                        this
                    )
                }
                var startPadding = 0
                if (text.width() > 0) {
                    startPadding += text.width() + resources.getDimension(DesignDimens.uds_space_xxxs).toInt()
                }

                labelView.setPaddingRelative(
                    startPadding,
                    labelView.paddingTop,
                    labelView.paddingRight,
                    updatedPaddingBottom.toInt()
                )
            }

            // Prefix: the affix keeps its own start padding and the input's text start moves past
            // it, so a 30 px prefix and a 4 px gap give the input a start padding of 34.
            Gravity.START -> {
                labelView.setPaddingRelative(
                    labelView.paddingStart,
                    labelView.paddingTop,
                    labelView.paddingRight,
                    updatedPaddingBottom.toInt()
                )

                editText.setPaddingRelative(
                    space + labelTextWidth,
                    editText.paddingTop,
                    editText.paddingEnd,
                    editText.paddingBottom
                )
            }

            else -> {
                labelView.visibility = View.GONE
            }
        }
    }

    /**
     * The icon stays enabled in Disabled while a selection area is active; its tint always follows
     * the current state.
     */
    private fun updateEndIconState() {
        val icon = endIcon ?: return
        val disabled = viewState == disabledState && !selectionAreaActive
        icon.isEnabled = !disabled
        icon.isClickable = !disabled
        icon.imageTintList = ColorStateList.valueOf(
            context.resolveThemeColor(viewState.rightIconColor())
        )
    }

    private fun setLabelTextExpanded(expanded: Boolean) {
        labelExpanded = expanded
    }

    /**
     * Besides the View flag, toggles the input and derives a state: focused and enabled gives
     * Active, otherwise updateStateFromText decides. Disabling a field holding "abc" gives Filled,
     * not Disabled, because text wins.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
        updateEndIconState()
        updateRightTextState()

        if (enabled) {
            // Before addView has attached listeners, no state is derived.
            if (!listenersAttached) {
                return
            }
            if (editText.hasFocus()) {
                setViewState(activeState)
                return
            }
        } else {
            // Disabling also disables the overlay; enableSelectionArea and setError re-enable it
            // afterwards.
            selectionArea?.isEnabled = false
        }
        updateStateFromText()
    }

    /**
     * Single entry point for state changes; it also refreshes the icon and right text, whose
     * enabled flags depend on the state.
     */
    private fun setViewState(state: ViewState) {
        viewState = state
        refreshStateColors()
        updateEndIconState()
        updateRightTextState()
    }

    private fun updateRightTextState() {
        val view = rightTextView
        if (view != null) {
            val disabled = viewState == disabledState && !selectionAreaActive
            view.isEnabled = !disabled
            view.isClickable = !disabled
        }
    }

    /**
     * The top padding is chosen by the state at the time of the call; setNoteText reapplies it on
     * every update of an existing note.
     */
    private fun applyNotePadding(noteView: AppCompatTextView) {
        val paddingToBeAppliedInDisplayMode =
            if (viewState == displayState) {
                DesignDimens.uds_inputfield_display_body_padding_top
            } else {
                DesignDimens.uds_space_xxxs
            }
        noteView.setPadding(
            0,
            noteView.resources.getDimensionPixelSize(paddingToBeAppliedInDisplayMode),
            0,
            0
        )
    }

    /**
     * Same padding rule as the note, applied when the counter is created and on every later
     * setCountText.
     */
    private fun applyCounterPadding(counterView: UdsTextInputCounter) {
        val paddingToBeAppliedInDisplayMode =
            if (viewState == displayState) {
                DesignDimens.uds_inputfield_display_body_padding_top
            } else {
                DesignDimens.uds_space_xxxs
            }
        counterView.setPadding(
            0,
            counterView.resources.getDimensionPixelSize(paddingToBeAppliedInDisplayMode),
            0,
            0
        )
    }

    /**
     * All of ViewGroup's addView overloads, XML inflation included, end here. An EditText is moved
     * into the container, then the affix, note and counter stored from XML are built against it;
     * enableField comes last so the first state sees every view. Any other child goes straight to
     * this frame.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is EditText) {
            editText = child
            layoutEditText()

            if (prefix != null && !prefix!!.isBlank()) {
                addLabelView(Gravity.START)
            }

            if (!noteText.isNullOrBlank()) {
                addNoteView(noteText!!)
            }

            if (!countText.isNullOrBlank()) {
                addCounterView(countText!!)
            }

            enableField()
        } else {
            super.addView(child, index, params)
        }
    }

    /**
     * The label is painted after the children so it appears above the input.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        drawLabel(canvas)
    }

    /**
     * Collapses when there is text or when the enabled input has focus; otherwise tries to expand.
     */
    private fun updateLabelFromText() {
        val text = editText.text
        if (text != null) {
            val hasFocus = editText.hasFocus()
            if (text.isNotEmpty() || (hasFocus && isEnabled)) {
                resetLabelIfExpanded()
            } else {
                expandLabelIfEmpty()
            }
        }
    }

    private fun collapseLabel() {
        animateLabelProgress(0f, 1f)
    }

    /**
     * Sets the paint size here because computeLabelPositions changes it during layout.
     */
    private fun drawLabel(canvas: Canvas?) {
        labelPaint.textSize = currentTextSize
        canvas?.drawText(
            displayedLabel ?: "",
            0,
            displayedLabel?.length ?: 0,
            currentX,
            currentY,
            labelPaint
        )
    }

    /**
     * Animates only when currently expanded, so repeated focus or text events start no extra
     * animations.
     */
    private fun resetLabelIfExpanded() {
        if (labelExpanded) {
            collapseLabel()
            setLabelTextExpanded(false)
        }
    }

    /**
     * Expands only for empty text, a label not already expanded, and labelTextExpandable set; the
     * flag is set at once, before the 200 ms animation ends.
     */
    private fun expandLabelIfEmpty() {
        val text = editText.text
        if (text == null || !text.isEmpty() || labelExpanded) {
            return
        }
        if (!labelTextExpandable) {
            return
        }
        expandLabel()
        setLabelTextExpanded(true)
    }

    /**
     * Each layout rebuilds the label bounds from the EditText's size, places the label on the
     * first pass, then reapplies affix and end paddings, which depend on measured widths.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val newWidth = editText.width
        val newHeight = editText.height

        layoutRect.apply {
            set(0, 0, newWidth, newHeight)
        }

        collapsedBound = computeCollapsedBounds(layoutRect)
        expandedBound = computeExpandedBounds(layoutRect)

        computeLabelPositions()
        if (firstLayout) {
            initLabelPosition()
            firstLayout = false
        }

        // Runs on every layout because the suffix position follows the current typed text's width.
        if (!prefix.isNullOrEmpty()) {
            updateLabelPlacement(gravity)
        }

        updateRightTextPadding()
        // This runs after updateRightTextPadding and sets the same end padding. When both views
        // exist and the icon is visible, the icon's width is the value that stays.
        updateEndIconPadding()
    }

    /**
     * Hides the icon without removing it; setEndIcon shows it again.
     */
    fun hideEndIcon() {
        endIcon?.let { icon ->
            icon.isVisible = false
        }
    }

    /**
     * Assigning isEnabled runs the overridden setEnabled, whose derived state is then replaced by
     * the chosen one; setDefaultState works the same way.
     */
    fun setActiveState() {
        this.isEnabled = true
        setViewState(activeState)
    }

    fun setDefaultState() {
        this.isEnabled = true
        setViewState(defaultState)
    }

    /**
     * Creates the icon on first use, shows it, and reapplies its enabled flag and tint for the
     * current state.
     */
    fun setEndIcon(drawable: Drawable?) {
        if (endIcon == null) {
            addEndIconView()
        }
        endIcon?.let { icon ->
            icon.isVisible = true
            icon.setImageDrawable(drawable)
        }
        updateEndIconState()
    }

    /**
     * Has no effect until an icon exists through setEndIcon or setEndIconContentDescription.
     */
    fun setEndIconClickListener(onClickListener: OnClickListener) {
        endIcon?.setOnClickListener(onClickListener)
    }

    /**
     * Creates a hidden icon when none exists, so the description can be set before any drawable.
     */
    fun setEndIconContentDescription(value: CharSequence?) {
        if (endIcon == null) {
            addEndIconView()
            hideEndIcon()
        }
        endIcon?.contentDescription = value
    }

    /**
     * With merge false the given array replaces the drawable state instead of being combined with
     * the view's own state.
     */
    fun setEndIconDrawableState(state: IntArray) {
        endIcon?.setImageState(state, false)
    }

    /**
     * Reads the size with obtainStyledAttributes and the font through Material's restricted
     * TextAppearance, hence the lint suppression; requestLayout recomputes label positions and
     * refreshStateColors triggers a redraw.
     */
    @SuppressLint("RestrictedApi")
    fun setLabelCollapsedTextAppearance(typography: Int) {
        TextAppearance(context, typography).also { appearance ->
            context.obtainStyledAttributes(typography, R.styleable.TextAppearance).also {
                collapsedTextSize = it.getDimension(R.styleable.TextAppearance_android_textSize, 0f)
                it.recycle()
            }

            collapsedTypeface = appearance.getFont(context)
            requestLayout()
            refreshStateColors()
        }
    }

    @SuppressLint("RestrictedApi")
    fun setLabelExpandedTextAppearance(typography: Int) {
        TextAppearance(context, typography).also { appearance ->
            context.obtainStyledAttributes(typography, R.styleable.TextAppearance).also {
                expandedTextSize = it.getDimension(R.styleable.TextAppearance_android_textSize, 0f)
                it.recycle()
            }

            expandedTypeface = appearance.getFont(context)
            requestLayout()
            refreshStateColors()
        }
    }

    /**
     * Also sets displayedLabel, so the new text is painted without waiting for a state change.
     */
    fun setLabelText(text: CharSequence?) {
        labelText = text
        displayedLabel = text
        requestLayout()
    }

    /**
     * setEnabled(true) first keeps the frame enabled; the input is then disabled directly,
     * bypassing the override so no Disabled state is derived, and Display is applied on top.
     */
    fun setDisplayMode() {
        setEnabled(true)
        editText.isEnabled = false

        setViewState(displayState)
        hideEndIcon()
        rightTextView?.isVisible = false
    }

    /**
     * A note view is created only for non-blank text; later calls update the existing view with
     * any value, null or blank included, and reapply its padding. Blank text before any note
     * exists is not stored.
     */
    fun setNoteText(noteText: CharSequence?) {
        if (noteView == null) {
            if (noteText != null && !noteText.isBlank()) {
                this.noteText = noteText
                addNoteView(noteText)
            }
        } else {
            this.noteText = noteText
            noteView?.let {
                it.text = noteText
                applyNotePadding(it)
            }
        }

        noteView?.setTextOrHide(noteText)
    }

    /**
     * Prefix and suffix share one stored text and one affix view, so the last call wins.
     */
    fun setPrefix(text: String) {
        setAffixText(text, Gravity.START)
    }

    fun setSuffix(text: String) {
        setAffixText(text, Gravity.END)
    }

    /**
     * A right text view is created only for non-blank text; an existing one is updated with any
     * value.
     */
    fun setRightText(value: CharSequence?) {
        if (value != null && !value.isBlank()) {
            if (rightTextView == null) {
                addRightTextView()
            }
        }
        rightTextView?.setTextOrHide(value)
        updateRightTextState()
    }

    /**
     * Creates the right text view with no text when none exists, so a description can be set
     * first.
     */
    fun setRightTextContentDescription(value: CharSequence?) {
        if (rightTextView == null) {
            addRightTextView()
            rightTextView?.contentDescription = value
            rightTextView?.setTextOrHide(null)
        }
    }

    /**
     * Needs enableSelectionArea first. The overlay is made focusable only around the requestFocus
     * call, which moves focus to it and fires its focus listener.
     */
    fun setSelectionAreaOnClick(onClick: () -> Unit) {
        selectionArea?.setOnClickListener { view ->
            onClick.invoke()
            view.isFocusableInTouchMode = true
            view.requestFocus()
            view.isFocusableInTouchMode = false
        }
    }

    fun setSelectionAreaOnLoseFocus(onLoseFocus: () -> Unit) {
        loseFocusCallback = onLoseFocus
    }

    /**
     * Has no effect until setRightText or setRightTextContentDescription has created the view.
     */
    fun setTextButtonClickListener(clickListener: OnClickListener) {
        rightTextView?.setOnClickListener(clickListener)
    }

    fun setFilledState() {
        setEnabled(true)
        setViewState(filledState)
    }

    /**
     * A null or empty message only resets the label paint to tertiary and redraws; viewState is
     * not changed here.
     */
    fun setError(errorMessage: String?) {
        if (errorMessage.isNullOrEmpty()) {
            applyTertiaryLabelColor()

            ViewCompat.postInvalidateOnAnimation(this)
            return
        }

        // With a selection area the input stays disabled and the overlay is re-enabled, as in
        // enableSelectionArea; otherwise the field is enabled.
        if (selectionAreaActive) {
            setEnabled(false)
            updateEndIconState()
            updateRightTextState()

            selectionArea?.isEnabled = true
        } else {
            setEnabled(true)
        }

        // Stored before setViewState because applying Error shows errorText as the note.
        errorText = errorMessage
        setViewState(errorState)
    }

    /**
     * This function sets the desired appearance of the Counter View.
     * @param counterTextAppearance The desired counter's text appearance.
     */
    fun setCountApperance(counterTextAppearance: UdsTextInputCounter.CounterAppearance) {
        countAppearance = counterTextAppearance
        counterView?.appearance = counterTextAppearance
    }

    /**
     * This function sets the text for the counter.
     * @param countText The count text.
     */
    fun setCountText(countText: CharSequence?) {
        // Same rule as setNoteText: a counter view is created only for non-blank text, and later
        // calls update the existing one.
        if (counterView == null) {
            if (countText != null && !countText.isBlank()) {
                this.countText = countText
                addCounterView(countText)
            }
        } else {
            this.countText = countText
            counterView!!.titleText = countText
            applyCounterPadding(counterView!!)
        }

        counterView?.titleText = countText
    }

    /**
     * Re-runs setCountText with the stored text, which also reapplies the counter padding for the
     * current state.
     */
    internal fun refreshCounter() = setCountText(countText)

    fun getEndIconView() = endIcon

    fun getEndIconContentDescription() = endIcon?.contentDescription

    fun getRightText() = rightTextView?.text

    fun getRightTextContentDescription() = rightTextView?.contentDescription
}
