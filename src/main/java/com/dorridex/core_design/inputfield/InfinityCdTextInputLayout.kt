/*
 * A FrameLayout that wraps a child EditText in an inner ConstraintLayout and paints a floating
 * label itself, with optional prefix, note, end icon and right-side text views around the field.
 * When an EditText is added through addView, it is moved into the container, constrained, and
 * given focus and text listeners; any other child goes straight into the frame. Focus, text and
 * enable changes choose a ViewState whose color and drawable resources are applied to the label
 * paint, text, underline and note. The label moves by animating a progress value that interpolates
 * its position, size and typeface. onLayout rebuilds the label geometry from the EditText size, so
 * most members need the EditText child to be added first.
 */
package com.dorridex.core_design.inputfield

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.FontResources
import com.dorridex.core_design.setTextOrHide

class InfinityCdTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Both typefaces load the same font; applyLabelProgress uses this one above progress 0.5 and
     * collapsedTypeface at or below it.
     */
    private val expandedTypeface = ResourcesCompat.getFont(context, FontResources.opensans_regular)
    /**
     * Captured in setupEditText; setEnabled restores it on enable and derives a bold variant from
     * it on disable.
     */
    private var originalTypeface: Typeface? = null
    private var collapsedTypeface = ResourcesCompat.getFont(context, FontResources.opensans_regular)
    /**
     * Assigned only when an EditText child passes through addView; members that read it before
     * that throw, as lateinit access does.
     */
    private lateinit var editText: EditText
    private var endIconView: AppCompatImageView? = null
    /**
     * The EditText's own background, kept so that switching the underline back on can restore it.
     */
    private var editTextBackground: Drawable? = null
    var cdFocusChangeListener: FocusChangeListener? = null
    private val container = ConstraintLayout(context)
    private var selectionArea: FrameLayout? = null
    /**
     * Run by the selection area's focus listener when focus is lost while the text is blank.
     */
    private var loseFocusAction: (() -> Unit)? = null
    /**
     * Guards the code in applyStateColors and setEnabled that restyles the EditText or restores
     * its typeface.
     */
    private var isEditTextSetUp = false
    private var isSelectionAreaShown = false
    /**
     * Set when the Error state is applied, and cleared by updateLabelForState on the first later
     * non-error state, which also restores the regular note.
     */
    private var isErrorState = false
    //    Prefix
    private val prefixView = TextView(context)
    //    Prefix
    private var prefixText: String? = null
    //    Note
    private var noteView: AppCompatTextView? = null
    /**
     * Holds the regular note; while in error the note view shows errorText, but this field is put
     * back to the regular note.
     */
    internal var noteText: CharSequence? = null
    //    Right View Button
    private var rightTextView: AppCompatTextView? = null
    /**
     * Reused on every layout to hold the EditText size at the origin, so the label bounds are in
     * the EditText's own coordinates.
     */
    private val bounds = Rect()
    private lateinit var collapsedBound: Rect
    private lateinit var expandedBound: Rect
    internal var labelText: CharSequence? = null
    private var displayedLabel: CharSequence? = null
    private var labelTextSize = 0f
    private var collapsedTextSize = 0f
    private var expandedTextSize = 0f
    /**
     * Both ends are reset to 0 in calculateLabelMetrics, so labelX stays 0 at every progress.
     */
    private var labelStartX = 0f
    private var labelEndX = 0f
    private var labelCollapsedY = 0f
    private var labelExpandedY = 0f
    private var labelX = 0f
    private var labelY = 0f
    private val interpolator: TimeInterpolator = LinearInterpolator()
    /**
     * Makes onLayout set the label's starting position only once; later moves come from the focus
     * and text listeners.
     */
    private var isFirstLayout = true
    private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, FontResources.opensans_regular)
    }
    /**
     * True while the label sits at progress 0 inside the field; raiseLabel and lowerLabel test it,
     * so repeated calls don't restart an animation.
     */
    private var isLabelExpanded = false
    /**
     * When false, lowerLabel never moves the label down and the first layout places it at 0.8.
     */
    internal var isLabelTextExpandable = false
    private var errorText: String = ""
    private var showUnderline = true

    /**
     * The prefix text is stored here, but its view joins the container only when the EditText
     * arrives in addView.
     */
    init {
        val styledAttrs =
            context.obtainStyledAttributes(attrs, R.styleable.CdTextInputLayout, defStyleAttr, defStyleRes)

        styledAttrs.getString(R.styleable.CdTextInputLayout_label)?.let {
            labelText = it
            displayedLabel = it
        }
        styledAttrs.getString(R.styleable.CdTextInputLayout_prefix)?.let {
            prefixText = it
            prefixView.text = it
        }
        styledAttrs.getString(R.styleable.CdTextInputLayout_note)?.let {
            noteText = it
        }
        isLabelTextExpandable = styledAttrs.getBoolean(R.styleable.CdTextInputLayout_isLabelExpandable, false)
        styledAttrs.recycle()

        // Initialize text sizes from styles
        context.obtainStyledAttributes(R.style.TextAppearance_CdComponents_Label, R.styleable.TextAppearance).apply {
            // The label text size falls back to 0 when the Label appearance has no textSize;
            // expandedTextSize below is read from Body in the same way.
            collapsedTextSize = getDimension(R.styleable.TextAppearance_android_textSize, 0f)
            recycle()
        }

        context.obtainStyledAttributes(R.style.TextAppearance_CdComponents_Body, R.styleable.TextAppearance).apply {
            expandedTextSize = getDimension(R.styleable.TextAppearance_android_textSize, 0f)
            recycle()
        }

        // A FrameLayout is flagged will-not-draw by default, and the framework can then skip
        // draw(), which is where the label is painted.
        setWillNotDraw(false)
        // Places the ConstraintLayout as the first child of the frame, before any inflated
        // children arrive.
        initContainer()
    }

    /**
     * These are initialized after the init block because of declaration order, so nothing that
     * init calls may read the states or currentState.
     */
    private val activeState = ViewState.Active()
    private val inactiveState = ViewState.Inactive()
    private val filledState = ViewState.Filled()
    private val errorState = ViewState.Error()
    private val disabledState = ViewState.Disabled()

    /**
     * labelColor is not part of this contract, so the code reads it from the specific state
     * instances.
     */
    private interface StateStyle {
        val lineColor: Int
        val textColor: Int
        val noteColor: Int
        val lineHeight: Int
    }

    /**
     * Each state holds resource IDs only. lineHeight is a drawable resource that becomes the
     * EditText background. Because these are data classes with fixed defaults, == compares them by
     * value.
     */
    private sealed class ViewState : StateStyle {
        data class Active(
            val labelColor: Int = R.color.infinity_cd_inputfield_active_label,
            override val textColor: Int = R.color.infinity_cd_inputfield_active_body,
            override val lineColor: Int = R.color.infinity_cd_inputfield_active_line,
            override val noteColor: Int = R.color.infinity_cd_inputfield_active_note,
            override val lineHeight: Int = DrawableResources.cd_edit_active_text_line
        ) : ViewState()

        data class Inactive(
            val labelColor: Int = R.color.infinity_cd_inputfield_active_label,
            override val textColor: Int = R.color.infinity_cd_inputfield_active_body,
            override val lineColor: Int = R.color.infinity_cd_inputfield_empty_line,
            override val noteColor: Int = R.color.infinity_cd_inputfield_empty_note,
            override val lineHeight: Int = DrawableResources.cd_edit_text_line
        ) : ViewState()

        data class Filled(
            val labelColor: Int = R.color.infinity_cd_inputfield_filled_label,
            override val textColor: Int = R.color.infinity_cd_inputfield_filled_body,
            override val lineColor: Int = R.color.infinity_cd_inputfield_filled_line,
            override val noteColor: Int = R.color.infinity_cd_inputfield_filled_note,
            override val lineHeight: Int = DrawableResources.cd_edit_text_line
        ) : ViewState()

        data class Error(
            val labelColor: Int = R.color.infinity_cd_inputfield_error_label,
            override val textColor: Int = R.color.infinity_cd_inputfield_error_body,
            override val lineColor: Int = R.color.infinity_cd_inputfield_error_line,
            override val noteColor: Int = R.color.infinity_cd_inputfield_error_note,
            override val lineHeight: Int = DrawableResources.cd_edit_text_line
        ) : ViewState()

        /**
         * The disabled label is painted with the white color resource.
         */
        data class Disabled(
            val labelColor: Int = R.color.white,
            override val textColor: Int = R.color.infinity_cd_inputfield_active_body,
            override val lineColor: Int = R.color.infinity_cd_inputfield_disabled_line,
            override val noteColor: Int = R.color.infinity_cd_inputfield_disabled_note,
            override val lineHeight: Int = DrawableResources.cd_edit_text_line
        ) : ViewState()
    }

    /**
     * Starts as Active; the first real state is chosen when enableInput runs in addView.
     */
    private var currentState: ViewState = activeState

    /**
     * The focus listener only switches among Active, Inactive and Filled, so an Error or Disabled
     * state survives focus changes. The label still rises or lowers on every focus change, and the
     * external listener is notified last. The TextWatcher repositions the label after every edit.
     */
    private fun setupEditText() {
        isEditTextSetUp = true
        originalTypeface = editText.typeface
        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (currentState == inactiveState || currentState == activeState || currentState == filledState) {
                if (hasFocus) setViewState(activeState) else updateStateFromText()
            }
            if (hasFocus) raiseLabel() else lowerLabel()
            cdFocusChangeListener?.onFocusChange(hasFocus)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateLabelPosition()
            }
        })
    }

    /**
     * On leaving the error state, the note text and its grey color are restored first. In the
     * Error branch, errorText goes through setNoteText so that a note view is created if there is
     * none. noteText is then put back. Example: with the note "Hint" and the error "Required", the
     * view shows "Required" while noteText is still "Hint". Active and Inactive both paint the
     * label white, not with their own labelColor.
     */
    private fun updateLabelForState() {
        if (currentState !is ViewState.Error && isErrorState) {
            isErrorState = false
            noteView?.text = noteText
            noteView?.setTextColor(context.resources.getColor(R.color.cd_palette_grey_dark, null))
        }
        when (currentState) {
            is ViewState.Active, is ViewState.Inactive -> showActiveLabel()
            is ViewState.Error -> {
                labelPaint.color = context.resources.getColor(errorState.labelColor, null)
                isErrorState = true
                val storedNote = noteText
                setNoteText(errorText)
                noteText = storedNote
            }

            is ViewState.Filled -> showFilledLabel()
            is ViewState.Disabled -> showDisabledLabel()
        }
    }

    /**
     * The label is updated first so that isErrorState is current when the note color is chosen
     * below. Outside the error state the note keeps the grey set in updateLabelForState. The state
     * drawable replaces the EditText background only while the underline is shown. The final
     * invalidation redraws the label with the new paint color.
     */
    private fun applyStateColors() {
        updateLabelForState()
        prefixView.setTextColor(context.resources.getColor(currentState.textColor, null))
        if (isEditTextSetUp) {
            editText.setTextColor(editText.resources.getColor(currentState.textColor, null))
            editText.backgroundTintList =
                editText.context.resources.getColorStateList(currentState.lineColor, null)
            if (showUnderline) editText.background = editText.context.resources.getDrawable(currentState.lineHeight, null)
        }
        if (isErrorState)
            noteView?.setTextColor(context.resources.getColor(currentState.noteColor, null))
        ViewCompat.postInvalidateOnAnimation(this)
    }


    private fun showDisabledLabel() {
        labelPaint.color = context.resources.getColor(disabledState.labelColor, null)
        displayedLabel = labelText
    }

    private fun showActiveLabel() {
        labelPaint.color = context.resources.getColor(R.color.cd_palette_white, null)
        displayedLabel = labelText
    }

    private fun showFilledLabel() {
        labelPaint.color = context.resources.getColor(filledState.labelColor, null)
        displayedLabel = labelText
    }

    /**
     * Example: empty text with an expandable label gives progress 0, and isLabelExpanded becomes
     * true. Any text, or a non-expandable label, gives 0.8 and false. The non-short-circuit `and`
     * evaluates both sides.
     */
    private fun updateLabelExpansion() {
        if (editText.text.isEmpty() and isLabelTextExpandable) applyLabelProgress(0f)
        else {
            applyLabelProgress(0.8f)
            setLabelTextExpanded(false)
            return
        }
        setLabelTextExpanded(true)
    }

    /**
     * Goes through the overridden setEnabled, which picks the starting state from focus and text.
     */
    private fun enableInput() {
        isEnabled = true
    }

    /**
     * Text wins over the enabled flag. Example: a disabled field that holds "42" shows Filled, and
     * only an empty disabled field shows Disabled.
     */
    private fun updateStateFromText() {
        val newState = when {
            editText.text.isNotEmpty() -> filledState
            editText.isEnabled -> inactiveState
            else -> disabledState
        }
        setViewState(newState)
    }

    /**
     * Setting isEnabled runs setEnabled, which may already apply a state. The explicit
     * setViewState that follows overrides it. The same order holds in the three methods below.
     */
    fun showActive() {
        isEnabled = true
        setViewState(activeState)
    }

    fun showDisabled() {
        isEnabled = false
        setViewState(disabledState)
    }

    fun showFilled() {
        isEnabled = true
        setViewState(filledState)
    }

    fun showIdle() {
        isEnabled = true
        setViewState(inactiveState)
    }

    internal fun onInputTextChanged() = updateLabelPosition()

    fun refreshState() {
        isEnabled = true
        updateStateFromText()
    }

    /**
     * The label rises when there is text, or when the field is focused and this layout is enabled;
     * otherwise lowerLabel decides whether it drops.
     */
    private fun updateLabelPosition() {
        val hasText = editText.text.isNotEmpty()
        val isFocused = editText.hasFocus()
        if (hasText or (isFocused and isEnabled)) {
            raiseLabel()
        } else {
            lowerLabel()
        }
    }

    /**
     * Width 0 makes the EditText fill the space between its start and end constraints. The
     * inflated layout params are discarded.
     */
    private fun addEditTextToContainer() {
        if (showUnderline == false) {
            editText.background = null
        } else {
            editText.background = editTextBackground
        }

        val editTextLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        // Set an ID for the editText if it doesn't have one.
        if (editText.id == View.NO_ID) {
            // ConstraintSet links views by ID, so an EditText without one couldn't be constrained.
            editText.id = View.generateViewId()
        }

        container.addView(editText, editTextLayoutParams)

        // Constrain editText to the start, end and top of the container.
        val constraintSet = ConstraintSet()
        constraintSet.apply {
            // The clone is taken after addView so that the set includes the new child; applyTo
            // then writes the constraints back.
            clone(container)
            connect(editText.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(editText.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(editText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(container)
        }
        setupEditText()
    }

    /**
     * The icon is created once, sized from a dimension resource and pinned to the container end
     * with its bottom on the EditText bottom, so the EditText must already be in the container.
     * The padding values are raw pixels.
     */
    private fun addEndIcon() {
        if (endIconView == null) {
            endIconView = AppCompatImageView(context).also {
                it.id = View.generateViewId()
            }
            val endIconSize = resources.getDimension(DesignDimens.icon_picker_size).toInt()
            val endIconLayoutParams =
                ConstraintLayout.LayoutParams(endIconSize, endIconSize)
            endIconView!!.setPadding(10, 0, 0, 16)
            container.addView(endIconView, endIconLayoutParams)
            val constraintSet = ConstraintSet()
            constraintSet.clone(container)
            endIconView?.let {
                constraintSet.connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(
                    it.id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(container)
            }
        }
    }

    private fun initContainer() {
        container.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // The container's drawable state then includes its children's states, such as the
        // EditText's focus.
        container.setAddStatesFromChildren(true)
        addView(container)
    }

    /**
     * The note text is grey unless the field is in error. It is placed under the EditText and down
     * to the container bottom. A visible prefix gets its bottom moved onto the note top, so the
     * prefix stays beside the EditText rather than beside the note.
     */
    private fun addNoteView(text: CharSequence) {
        noteView = AppCompatTextView(context).apply {
            this.text = text
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            setTextAppearance(R.style.TextAppearance_CdComponents_Note)
            setTextColor(
                if (isErrorState) context.resources.getColor(currentState.noteColor, null)
                else context.resources.getColor(R.color.cd_palette_grey_dark, null)
            )
            setPadding(0, resources.getDimension(DesignDimens.cd_space_xxxs).toInt(), 0, 0)
        }

        val noteLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )

        container.addView(noteView, noteLayoutParams)

        ConstraintSet().apply {
            clone(container)
            noteView?.let { view ->
                connect(view.id, ConstraintSet.TOP, editText.id, ConstraintSet.BOTTOM)
                connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                if (prefixView.visibility == VISIBLE) {
                    connect(prefixView.id, ConstraintSet.BOTTOM, view.id, ConstraintSet.TOP)
                }
            }
            applyTo(container)
        }
    }

    /**
     * The view is aligned to the container end and the EditText bottom. connect with margin 0
     * writes a zero bottom margin when the set is applied. The margin is therefore set again on
     * the same params afterwards.
     */
    private fun addRightTextView() {
        rightTextView = AppCompatTextView(context).apply {
            id = View.generateViewId()
            isFocusable = true
            isClickable = true
            maxLines = 1
            setTextAppearance(R.style.TextAppearance_CdComponents_Body)
            setTextColor(ContextCompat.getColorStateList(context, R.color.cd_text_button_text_color_selector))
        }

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        val cdSpaceXxxsInPx = context.resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
        params.setMargins(0, 0, 0, cdSpaceXxxsInPx)

        container.addView(rightTextView, params)

        ConstraintSet().apply {
            clone(container)
            rightTextView?.let {
                connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                connect(it.id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM, 0)
            }
            applyTo(container)
        }

        params.setMargins(0, 0, 0, cdSpaceXxxsInPx)
    }

    /**
     * The prefix spans from the EditText top down to the container bottom, or to the note top when
     * a note is visible. A vertical bias of 1 pushes it to the bottom of that span.
     */
    private fun addPrefixView() {
        prefixView.apply {
            id = View.generateViewId()
            setTextAppearance(R.style.TextAppearance_AppCompat_Body1)
        }

        val prefixLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(prefixView, prefixLayoutParams)

        ConstraintSet().apply {
            clone(container)
            connect(prefixView.id, ConstraintSet.TOP, editText.id, ConstraintSet.TOP)
            connect(prefixView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            if (noteView?.visibility == VISIBLE) connect(
                prefixView.id,
                ConstraintSet.BOTTOM,
                noteView!!.id,
                ConstraintSet.TOP
            )
            setVerticalBias(prefixView.id, 1f)
            applyTo(container)
        }
    }

    /**
     * Each call starts its own 200 ms linear animator, and every frame is passed to
     * applyLabelProgress.
     */
    private fun animateLabelProgress(from: Float, to: Float) {
        ValueAnimator().apply {
            interpolator = LinearInterpolator()
            duration = 200
            addUpdateListener { animator ->
                applyLabelProgress(animator.animatedValue as Float)
            }
            setFloatValues(from, to)
            start()
        }
    }

    /**
     * The top is this layout's top padding. The bottom keeps the full EditText height, while left
     * and right are inset by the EditText's compound padding.
     */
    private fun calculateCollapsedBound(bound: Rect): Rect {
        val collapsedBounds = Rect()
        collapsedBounds.apply {
            bottom = bound.bottom
            left = bound.left + editText.compoundPaddingLeft
            top = paddingTop
            right = bound.right - editText.compoundPaddingRight
        }
        return collapsedBounds
    }

    /**
     * End padding equal to the right view's width from the last layout keeps typed text from
     * running under it; a hidden view resets the padding to 0.
     */
    private fun adjustRightViewPadding() {
        rightTextView?.let {
            val prefixParamPadding = it.context.resources.getDimension(DesignDimens.cd_space_xxs).toInt()
            val rightViewWidth = it.width
            it.setPaddingRelative(prefixParamPadding, it.paddingTop, it.paddingRight, it.paddingBottom)
            if (it.visibility == VISIBLE) {
                editText.setPaddingRelative(
                    editText.paddingStart, editText.paddingTop, rightViewWidth, editText.paddingBottom
                )
            } else {
                editText.setPaddingRelative(
                    editText.paddingStart, editText.paddingTop, 0, editText.paddingBottom
                )
            }
        }
    }

    /**
     * This writes the same EditText end padding as adjustRightViewPadding. onLayout calls it
     * second, so the end icon's value wins when both views exist.
     */
    private fun adjustEndIconPadding() {
        endIconView?.let {
            val prefixParamPadding = it.resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
            val endIconViewWidth = it.width
            it.setPaddingRelative(prefixParamPadding, it.paddingTop, it.paddingRight, it.paddingBottom)
            if (it.visibility == VISIBLE) {
                editText.setPaddingRelative(
                    editText.paddingStart, editText.paddingTop, endIconViewWidth, editText.paddingBottom
                )
            } else {
                editText.setPaddingRelative(
                    editText.paddingStart, editText.paddingTop, 0, editText.paddingBottom
                )
            }
        }
    }

    /**
     * Unlike the collapsed bound, this one is inset by the compound padding on all four sides.
     */
    private fun calculateExpandedBound(bound: Rect): Rect {
        val expandedBounds = Rect()
        expandedBounds.apply {
            bottom = bound.bottom - editText.compoundPaddingBottom
            left = bound.left + editText.compoundPaddingLeft
            top = paddingTop + editText.compoundPaddingTop
            right = bound.right - editText.compoundPaddingRight
        }
        return expandedBounds
    }

    /**
     * The collapsed baseline sits one line height (descent minus ascent) below the collapsed top,
     * at the collapsed size. The expanded baseline centers a line of expanded text. Example:
     * ascent -20 and descent 6 give a height of 26, so the baseline is centerY + (13 - 6) =
     * centerY + 7. The paint size left here is reset in drawLabel.
     */
    private fun calculateLabelMetrics() {
        labelEndX = 0f
        labelStartX = 0f
        labelPaint.textSize = collapsedTextSize
        labelCollapsedY = collapsedBound.top + (labelPaint.descent() - labelPaint.ascent())
        labelPaint.textSize = expandedTextSize
        labelExpandedY =
            expandedBound.centerY() + ((labelPaint.descent() - labelPaint.ascent()) / 2 - labelPaint.descent())
    }

    /**
     * Progress 0 is the expanded position and size, and higher values move toward the collapsed
     * ones; the code raises it only to 0.8. Example: an expanded size of 16 and a collapsed size
     * of 12 at 0.8 give 16 + 0.8 * (12 - 16) = 12.8.
     */
    private fun applyLabelProgress(progress: Float) {
        labelX = interpolate(labelStartX, labelEndX, progress)
        labelY = interpolate(labelExpandedY, labelCollapsedY, progress)
        labelTextSize = interpolate(expandedTextSize, collapsedTextSize, progress)
        labelPaint.apply {
            typeface = if (progress > 0.5f) expandedTypeface else collapsedTypeface
        }
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * The bottom padding lines up the prefix baseline with the EditText text. Example: an EditText
     * ascent of -22, a prefix ascent of -18 and an EditText bottom padding of 10 give 4 + 10 = 14.
     * The EditText start padding becomes the prefix width plus the xxxs space. onLayout calls this
     * only with a non-empty prefixText.
     */
    private fun adjustPrefixPadding() {
        val prefixFontMetrics = prefixView.paint.fontMetrics
        val editTextFontMetrics = editText.paint.fontMetrics
        val labelOffset =
            Math.abs(editTextFontMetrics.ascent) - Math.abs(prefixFontMetrics.ascent)
        val padding = labelOffset + editText.paddingBottom
        val prefixParamsPadding = resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
        val prefixViewWidth = prefixView.paint.measureText(prefixText).toInt()
        prefixView.setPaddingRelative(
            prefixView.paddingStart, prefixView.paddingTop, prefixView.paddingRight, padding.toInt()
        )
        editText.setPaddingRelative(
            prefixParamsPadding + prefixViewWidth, editText.paddingTop, editText.paddingEnd, editText.paddingBottom
        )
    }

    private fun animateLabelUp() {
        animateLabelProgress(0f, 0.8f)
    }

    /**
     * A disabled tint is applied when disabled; a null tint list shows the icon in its own colors.
     */
    private fun updateEndIconTint(isDisabled: Boolean) {
        if (isDisabled) {
            endIconView?.apply {
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context, R.color.infinity_cd_inputfield_disabled_right_view_tint
                    )
                )
            }
        } else {
            endIconView?.apply {
                imageTintList = null
            }
        }
    }

    /**
     * Runs only from the expanded position, so a raised label is not animated again.
     */
    private fun raiseLabel() {
        if (isLabelExpanded) {
            animateLabelUp()
            setLabelTextExpanded(false)
        }
    }

    private fun setLabelTextExpanded(isExpanded: Boolean) {
        isLabelExpanded = isExpanded
    }

    /**
     * Every state change goes through here, so the colors always follow currentState.
     */
    private fun setViewState(newState: ViewState) {
        currentState = newState
        applyStateColors()
    }

    /**
     * The label drops only when the text is empty, the label is not already down, and the label is
     * allowed to expand.
     */
    private fun lowerLabel() {
        if (editText.text.isEmpty() and !isLabelExpanded and isLabelTextExpandable) {
            animateLabelDown()
            setLabelTextExpanded(true)
        }
    }

    /**
     * The text size is set on each draw because calculateLabelMetrics leaves other sizes on the
     * shared paint. A null label draws an empty string.
     */
    private fun drawLabel(canvas: Canvas?) {
        labelPaint.textSize = labelTextSize
        canvas?.drawText(
            displayedLabel ?: "",
            0,
            displayedLabel?.length ?: 0,
            labelX,
            labelY,
            labelPaint
        )
    }

    private fun animateLabelDown() {
        animateLabelProgress(0.8f, 0f)
    }

    /**
     * With a LinearInterpolator the fraction passes through unchanged, so this is a plain linear
     * blend.
     */
    private fun interpolate(startValue: Float, endValue: Float, fraction: Float): Float {
        return startValue + interpolator.getInterpolation(fraction) * (endValue - startValue)
    }

    /**
     * Displays a selection area to capture touch events within the InfinityCdTextInputLayout.
     *
     * This sets up a transparent view on top of this Layout that can intercept touch events
     * and update the UI state accordingly.
     *
     * While the selection area is shown, the editText field stays disabled.
     */
    fun enableSelectionArea() {
        // The area is added to the frame, not the container, and after the container, so it covers
        // the field and receives touches first. Its focus listener only acts in the Inactive or
        // Filled state. Losing focus with blank text gives Inactive and runs loseFocusAction; any
        // other focus change gives Filled.
        isSelectionAreaShown = true
        if (selectionArea == null) {
            selectionArea = FrameLayout(context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                isClickable = true
            }
            addView(selectionArea)
            selectionArea?.setOnFocusChangeListener { _, hasFocus ->
                if (currentState == inactiveState || currentState == filledState) {
                    if (!hasFocus && editText?.text.isNullOrBlank()) {
                        setViewState(inactiveState)
                        loseFocusAction?.invoke()
                    } else setViewState(filledState)
                }
            }
        }

        // Disable the editText, clear the end icon tint and keep the selection area enabled
        isEnabled = false
        updateEndIconTint(false)
        selectionArea?.isEnabled = true
        selectionArea?.let {
            val newState = when {
                !it.hasFocus() && editText?.text.isNullOrBlank() -> inactiveState
                else -> filledState
            }
            setViewState(newState)
        }
    }

    /**
     * Every ViewGroup.addView overload, and inflation, ends here. An EditText is moved into the
     * container. A prefix is added only if prefixText is set, and a note only if noteText is
     * non-blank. enableInput then picks the first state.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is EditText) {
            editText = child
            editTextBackground = editText.background
            addEditTextToContainer()

            if (!prefixText.isNullOrBlank()) {
                addPrefixView()
            }

            noteText?.let {
                if (it.isNotBlank()) addNoteView(it)
            }

            enableInput()
        } else {
            super.addView(child, index, params)
        }
    }

    /**
     * The label is painted after the children, so it appears above them.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        drawLabel(canvas)
    }

    /**
     * Reading gives null until text is first set; the first assignment creates the view.
     */
    var rightText: CharSequence?
        get() {
            return rightTextView?.text
        }
        set(value) {
            if (rightTextView == null) addRightTextView()
            rightTextView?.setTextOrHide(value)
        }

    /**
     * Returns the configured limit (0 when none is set).
     */
    fun getMaxDigit(): Int {
        // Only the first LengthFilter is read.
        return editText.filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: 0
    }

    /**
     * A null or zero limit removes the length limit. Assigning the array replaces
     * any filters set earlier.
     */
    fun setMaxDigit(maxLength: Int?) {
        editText.filters = if (maxLength == null || maxLength == 0) arrayOf<InputFilter>() else arrayOf(
            InputFilter.LengthFilter(maxLength)
        )
    }

    /**
     * The bounds are rebuilt on every layout from the EditText size. The metrics must follow the
     * bounds, and the first-layout expansion must follow the metrics, because applyLabelProgress
     * reads the computed Y values. The prefix and end-side paddings are applied on every pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bounds.set(0, 0, editText.width, editText.height)
        collapsedBound = calculateCollapsedBound(bounds)
        expandedBound = calculateExpandedBound(bounds)
        calculateLabelMetrics()
        if (isFirstLayout) {
            updateLabelExpansion()
            isFirstLayout = false
        }

        if (!prefixText.isNullOrEmpty()) adjustPrefixPadding()

        adjustRightViewPadding()
        adjustEndIconPadding()
    }

    /**
     * The enabled flag is mirrored to the EditText and end icon. Enabling restores the typeface
     * and chooses Active when focused, otherwise a state from the text. Disabling also disables
     * the selection area, picks Filled or Disabled from the text and switches to a bold typeface.
     * Only the enable branch is guarded by isEditTextSetUp.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
        endIconView?.isEnabled = enabled
        updateEndIconTint(!enabled)
        if (enabled) {

            if (isEditTextSetUp) {
                editText.typeface = originalTypeface
                if (editText.hasFocus()) setViewState(activeState)
                else updateStateFromText()
            }

        } else {
            selectionArea?.isEnabled = false
            updateStateFromText()
            editText.typeface = Typeface.create(originalTypeface, Typeface.BOLD)
        }
    }

    /**
     * Creating the icon needs the EditText in the container, because the icon is constrained to
     * its bottom.
     */
    fun setEndIcon(drawable: Drawable?) {
        if (endIconView == null) addEndIcon()
        endIconView?.scaleType = ImageView.ScaleType.CENTER
        endIconView?.apply {
            visibility = VISIBLE
            setImageDrawable(drawable)
        }
    }

    /**
     * Has no effect until setEndIcon has created the icon; setEndIconDrawableState below behaves
     * the same way.
     */
    fun setEndIconClickListener(onClickListener: OnClickListener) {
        endIconView?.setOnClickListener(onClickListener)
    }

    fun setEndIconDrawableState(state: IntArray) {
        endIconView?.setImageState(state, false)
    }

    /**
     * A null or empty message only repaints the label white. currentState and the note stay as
     * they are until a showX method or refreshState runs. In the selection-area case, disabling
     * and then re-enabling the area matches enableSelectionArea. Without it, the enable runs first
     * so that the Error state applied last is not overwritten.
     */
    fun setError(errorMessage: String?) {
        if (errorMessage.isNullOrEmpty()) {
            showActiveLabel()
            ViewCompat.postInvalidateOnAnimation(this)
            return
        }
        when (isSelectionAreaShown) {
            true -> {
                isEnabled = false
                updateEndIconTint(false)
                selectionArea?.isEnabled = true
            }

            false -> isEnabled = true
        }
        // Stored before the state change because updateLabelForState reads errorText.
        errorText = errorMessage
        setViewState(errorState)
    }

    fun setLabelText(text: CharSequence?) {
        this.labelText = text
        this.displayedLabel = text
        requestLayout()
    }

    /**
     * Until the note view exists, null or blank text is ignored and noteText is left unchanged.
     * After that, any value, null included, is shown and stored.
     */
    fun setNoteText(noteText: CharSequence?) {
        if (noteView == null) {
            noteText?.let {
                if (it.isNotBlank()) {
                    this.noteText = noteText
                    addNoteView(it)
                }
            }
        } else {
            this.noteText = noteText
            noteView?.text = noteText
        }
    }

    /**
     * The area is made focusable in touch mode only for the requestFocus call, so that tapping
     * fires its focus listener. It has no effect before enableSelectionArea.
     */
    fun setSelectionAreaOnClick(onClick: () -> Unit) {
        selectionArea?.setOnClickListener {
            onClick()
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.isFocusableInTouchMode = false
        }
    }

    fun setSelectionAreaOnLoseFocus(onLoseFocus: () -> Unit) {
        loseFocusAction = onLoseFocus
    }

    /**
     * applyStateColors also reads showUnderline before replacing the background with the state
     * drawable.
     */
    fun setShowUnderline(isShow: Boolean) {
        showUnderline = isShow
        if (!isShow) {
            editText.background = null
        } else {
            editText.background = editTextBackground
        }
        requestLayout()
    }

    fun setStartText(text: String) {
        prefixView.text = text
        // The prefix view is added only once, the first time a non-blank text arrives. onLayout
        // then pads around it while prefixText is non-empty.
        if (prefixView.parent == null && text.isNotBlank()) addPrefixView()
        prefixText = text
        requestLayout()
    }

    /**
     * Has no effect until rightText has been set once, because that is what creates the view.
     */
    fun setTextButtonClickListener(clickListener: OnClickListener) {
        rightTextView?.setOnClickListener(clickListener)
    }
}
