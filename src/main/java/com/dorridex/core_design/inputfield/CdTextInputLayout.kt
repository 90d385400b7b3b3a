/*
 * Hosts a text field whose EditText child is moved into an inner ConstraintLayout, next to
 * optional prefix, note, right-text and end-icon views, and paints its own floating label straight
 * onto the canvas. onLayout measures the edit text and derives two label spots: expanded, centred
 * in the text area, and collapsed, at the top. Focus and text-change listeners animate the label
 * between them. Colours come from whichever InputFieldState object viewState holds; setViewState
 * stores it and refreshColors repaints text, underline tint, note and label paint. The EditText
 * must be added before setEnabled, onLayout or most setters run, because they read the lateinit
 * editText.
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
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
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
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import androidx.core.view.ViewCompat

import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.FontResources
import com.dorridex.core_design.setTextOrHide

import kotlin.math.absoluteValue

/**
 * Any child that is not an EditText goes to the frame through super.addView, so only the EditText
 * ends up inside the container.
 */
class CdTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Private vals
     */
    private val container = ConstraintLayout(context)
    /**
     * Assigned only in addView; reading it before an EditText child arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editText: EditText
    
    /**
     * Only touched through safe calls, so each use does nothing while this stays null.
     */
    private var selectionAreaView: FrameLayout? = null
    
    /**
     * Created lazily by ensureEndIcon and addRightTextView; until then the click and
     * drawable-state setters do nothing.
     */
    private var endIconView: AppCompatImageView? = null
    private var rightTextView: AppCompatTextView? = null
    /**
     * Reused on every layout and filled with the edit text's own size at origin 0,0, not its
     * position in this view.
     */
    private val bounds: Rect = Rect()
    /**
     * Both rects are lateinit and assigned in onLayout, which must happen before
     * computeLabelPositions reads them.
     */
    private lateinit var collapsedBound: Rect
    private lateinit var expandedBound: Rect
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Prefix
     */
    private val prefixView: TextView = TextView(context)
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Note
     */
    private var noteView: AppCompatTextView? = null
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Label
     */
    private val interpolator: TimeInterpolator = LinearInterpolator()

    /**
     * drawLabel paints labelDisplayText, while labelText is the source that each paint*Label
     * method copies back into it.
     */
    private var labelDisplayText: CharSequence? = null
    internal var labelText: CharSequence? = null
    /**
     * When false, expandLabelIfEmpty and updateLabelPosition never expand, so the label always
     * stays at its collapsed spot.
     */
    internal var labelTextExpandable = false

    /**
     * Guards collapse and expand so an animation only starts on a real transition. It is set as
     * the animation starts, not when it ends.
     */
    private var labelExpanded: Boolean = false
    /**
     * Makes onLayout snap the label to its start spot once, without animation.
     */
    private var firstLayout = true
    /**
     * Both X values are set to 0 in computeLabelPositions, so only Y and text size change during
     * animation.
     */
    private var collapsedX: Float = 0F
    private var expandedX: Float = 0F
    private var collapsedY: Float = 0F
    private var expandedY: Float = 0F
    private var currentX: Float = 0F
    private var currentY: Float = 0F
    private var collapsedTextSize: Float = 0F
    private var expandedTextSize: Float = 0F
    private var currentTextSize: Float = 0F
    /**
     * Shared by measuring and drawing: computeLabelPositions overwrites its textSize, and
     * drawLabel sets it back to currentTextSize before each draw.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, FontResources.roboto_regular)
    }
    private val collapsedTypeface: Typeface? = ResourcesCompat.getFont(context, FontResources.roboto_regular)
    /**
     * Both typefaces load the same font, so the switch at fraction 0.5 in setLabelFraction swaps
     * between equal faces.
     */
    private var expandedTypeface: Typeface? = ResourcesCompat.getFont(context, FontResources.roboto_regular)
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Callback
     */
    private var onLoseFocusAction: (() -> Unit)? = null
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * State
     */
    private val activeState: InputFieldState.Active = InputFieldState.Active()
    private val inactiveState: InputFieldState.Inactive = InputFieldState.Inactive()
    private val filledState: InputFieldState.Filled = InputFieldState.Filled()
    private val errorState: InputFieldState.Error = InputFieldState.Error()
    private val disabledState: InputFieldState.Disabled = InputFieldState.Disabled()
    /**
     * equals compares these data classes, and the five states are distinct classes, so a
     * comparison only matches a state of the same type. The field starts as Active.
     */
    private var viewState: InputFieldState = activeState
    /**
     * Read by setError: when true, an error also disables the field.
     */
    private var disableOnError = false
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * ColorSet
     */
    internal sealed class InputFieldState : ColorSet {
        /**
         * labelColor is not part of ColorSet, so refreshColors never reads it. The label colour is
         * chosen separately in updateLabelForState.
         */
        internal data class Active(
            var labelColor: Int = R.color.cd_inputfield_active_label,
            override var textColor: Int = R.color.cd_inputfield_active_body,
            override var lineColor: Int = R.color.cd_inputfield_active_line,
            override var noteColor: Int = R.color.cd_inputfield_active_note
        ) : InputFieldState()
        
        /**
         * Shares its label and text colours with Active but uses the empty line and note colours.
         */
        internal data class Inactive(
            var labelColor: Int = R.color.cd_inputfield_active_label,
            override var textColor: Int = R.color.cd_inputfield_active_body,
            override var lineColor: Int = R.color.cd_inputfield_empty_line,
            override var noteColor: Int = R.color.cd_inputfield_empty_note
        ) : InputFieldState()
        
        internal data class Filled(
            var labelColor: Int = R.color.cd_inputfield_filled_label,
            override var textColor: Int = R.color.cd_inputfield_filled_body,
            override var lineColor: Int = R.color.cd_inputfield_filled_line,
            override var noteColor: Int = R.color.cd_inputfield_filled_note
        ) : InputFieldState()
        
        internal data class Error(
            var labelColor: Int = R.color.cd_inputfield_error_label,
            override val textColor: Int = R.color.cd_inputfield_error_body,
            override val lineColor: Int = R.color.cd_inputfield_error_line,
            override var noteColor: Int = R.color.cd_inputfield_error_note
        ) : InputFieldState()
        
        internal data class Disabled(
            var labelColor: Int = R.color.cd_inputfield_disabled_label,
            override var textColor: Int = R.color.cd_inputfield_disabled_body,
            override var lineColor: Int = R.color.cd_inputfield_disabled_line,
            override var noteColor: Int = R.color.cd_inputfield_disabled_note
        ) : InputFieldState()
    }
    
    /**
     * The values are colour resource ids, resolved through resources only when refreshColors runs.
     */
    internal interface ColorSet {
        val textColor: Int
        val lineColor: Int
        val noteColor: Int
    }
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Public
     */
    var cdFocusChangeListener: FocusChangeListener? = null
    /**
     * Holds the regular note. setViewToError writes the error text through setNoteText and then
     * restores this, so the note can come back after the error clears.
     */
    internal var noteText: CharSequence? = null
    private var prefixText: String? = null
    /**
     * Kept so setViewToError can show the message again on every colour refresh while in the error
     * state.
     */
    private var errorText: String = ""
    /**
     * True while the note view shows errorText. It controls the note colour in refreshColors and
     * addNoteView, and lets updateLabelForState restore noteText after an error.
     */
    private var isErrorNote: Boolean = false
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Initialization
     */
    init {
        // The prefix and note are only stored here. Their views are laid out in addView once an
        // EditText exists to constrain them to.
        context.obtainStyledAttributes(attrs, R.styleable.CdTextInputLayout, defStyleAttr, defStyleRes).apply {
            getString(R.styleable.CdTextInputLayout_label)?.also {
                labelText = it
                labelDisplayText = it
            }
            getString(R.styleable.CdTextInputLayout_prefix)?.also {
                prefixText = it
                prefixView.text = it
            }
            getString(R.styleable.CdTextInputLayout_note)?.also {
                noteText = it
            }
            labelTextExpandable = getBoolean(R.styleable.CdTextInputLayout_isLabelExpandable, false)
            recycle()
        }
        
        // The collapsed label size comes from the Label text appearance and the expanded size from
        // Body. Each falls back to 0 if the style lacks textSize.
        context.obtainStyledAttributes(
            R.style.TextAppearance_CdComponents_Label, R.styleable.TextAppearance
        ).apply {
            collapsedTextSize = getDimension(R.styleable.TextAppearance_android_textSize, 0F)
            recycle()
        }
        
        context.obtainStyledAttributes(
            R.style.TextAppearance_CdComponents_Body, R.styleable.TextAppearance
        ).apply {
            expandedTextSize = getDimension(R.styleable.TextAppearance_android_textSize, 0F)
            recycle()
        }
        // ViewGroups skip draw by default; clearing that flag lets the overridden draw paint the
        // label.
        setWillNotDraw(false)
        // setupContainer adds the container through the overridden addView; it is not an EditText,
        // so it falls through to super.addView.
        setupContainer()
    }
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Public methods
     */
    fun setLabelText(text: CharSequence?) {
        labelDisplayText = text
        labelText = text
        // Triggers onLayout so label positions are recomputed.
        requestLayout()
    }
    
    /**
     * An empty or null message only greys the label and redraws; viewState and the note stay as
     * they are.
     */
    fun setError(errorMessage: String?) {
        if (errorMessage.isNullOrEmpty()) {
            paintGreyLabel()
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            if (disableOnError) {
                isEnabled = false
                tintEndIcon(false)
                selectionAreaView?.setEnabled(true)
            } else {
                isEnabled = true
            }
            errorText = errorMessage
            // Must come after the isEnabled assignment. setEnabled ends by calling
            // setViewState(activeState) or resetState, and doing this first would let that call
            // replace the error state.
            setViewState(errorState)
        }
    }
    
    /**
     * With no note view yet, a blank text is ignored and noteText is left unchanged. A non-blank
     * text creates the view. Once the view exists, any text, blank included, is written to both.
     */
    fun setNoteText(text: CharSequence?) {
        noteView.apply {
            if (this == null) {
                if (text.isNullOrBlank().not()) {
                    noteText = text
                    addNoteView(text)
                }
            } else {
                noteText = text
                this.text = text
            }
        }
    }
    
    
    fun setActiveState() {
        // setEnabled may already pick a state through resetState; the setViewState call that
        // follows overrides it.
        isEnabled = true
        setViewState(activeState)
    }
    
    fun showIdle() {
        isEnabled = true
        setViewState(inactiveState)
    }

    fun setFilledState() {
        isEnabled = true
        setViewState(filledState)
    }
    
    /**
     * Has an effect only after setRightText has created the view; an earlier call does nothing.
     */
    fun setTextButtonClickListener(clickListener: OnClickListener) {
        rightTextView?.setOnClickListener(clickListener)
    }
    
    /**
     * Has an effect only after setEndIcon has created the icon view.
     */
    fun setEndIconClickListener(onClickListener: OnClickListener) {
        endIconView?.setOnClickListener(onClickListener)
    }
    
    fun setRightText(value: CharSequence?) {
        if (rightTextView == null) {
            addRightTextView()
        }
        // How visibility follows the value is left to setTextOrHide.
        rightTextView?.setTextOrHide(value)
    }
    
    fun setEndIcon(drawable: Drawable?) {
        if (endIconView == null) {
            // ensureEndIcon constrains the icon to editText.id, so an EditText must already have
            // been added.
            ensureEndIcon()
        }
        
        endIconView?.apply {
            visibility = View.VISIBLE
            setImageDrawable(drawable)
        }
    }
    
    fun setEndIconDrawableState(state: IntArray) {
        // Passing false replaces the image's drawable state instead of merging it.
        endIconView?.setImageState(state, false)
    }
    
    fun setSelectionAreaOnClick(onClick: () -> Unit) {
        // In touch mode requestFocus succeeds only if the view is focusable in touch mode. The
        // flag is turned on just for the request, then off again.
        selectionAreaView?.setOnClickListener {
            onClick()
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.isFocusableInTouchMode = false
        }
    }
    
    fun setSelectionAreaOnLoseFocus(onLoseFocus: () -> Unit) {
        onLoseFocusAction = onLoseFocus
    }
    
    fun setStartText(text: String) {
        prefixView.text = text
        // The prefix view is added only once, and only for non-blank text. Later blank text
        // empties it but leaves the view in place.
        if (prefixView.parent == null && text.isNotBlank()) {
            layoutPrefix()
        }
        prefixText = text
        // Reruns onLayout, where adjustPrefixPadding resizes the edit text's start padding for
        // non-empty prefixText.
        requestLayout()
    }
    
    fun getRightText() = rightTextView?.text
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Private methods
     */
    private fun setViewState(state: InputFieldState) {
        viewState = state
        refreshColors()
    }
    
    private fun updateLabelPosition() {
        // Snaps without animation: fraction 0 puts the label at the expanded spot, 1 at the
        // collapsed spot. It expands only when the text is empty and expansion is allowed.
        if (editText.text.isEmpty() && labelTextExpandable) {
            setLabelFraction(0F)
            setLabelTextExpanded(true)
        } else {
            setLabelFraction(1F)
            setLabelTextExpanded(false)
        }
    }
    
    private fun attachListeners() {
        // Lets refreshColors and setEnabled know that editText is assigned.
        listenersAttached = true
        editText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (viewState == inactiveState || viewState == activeState || viewState == filledState) {
                    // Focus changes states only among Inactive, Active and Filled. Error and
                    // Disabled stay until set explicitly. On blur, resetState picks Inactive,
                    // Disabled or Filled from content and enabled state.
                    if (hasFocus) setViewState(activeState) else resetState()
                }
                if (hasFocus) {
                    
                    // field has focus, collapse hints if needs be
                    collapseLabelIfExpanded()
                    
                } else {
                    
                    // lost focus, expand hints if needs be
                    expandLabelIfEmpty()
                    
                }
                cdFocusChangeListener?.onFocusChange(hasFocus)
            }
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // not necessary, so override and do nothing
                }
                
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // not necessary, so override and do nothing
                }
                
                override fun afterTextChanged(editable: Editable?) {
                    // Keeps the label collapsed whenever text exists, including text set in code
                    // without focus.
                    refreshLabelExpansion()
                }
            })
        }
    }
    
    private fun setViewToError() {
        // The label takes the error label colour here rather than the grey or filled one.
        textPaint.color = resources.getColor(errorState.labelColor, null)
        // Set before setNoteText, so a note view created there by addNoteView already gets the
        // error note colour.
        isErrorNote = true
        val storedNote = noteText
        setNoteText(errorText)
        // setNoteText overwrote noteText with the error message, so the stored note is put back.
        noteText = storedNote
    }
    
    private fun updateLabelForState() {
        // When leaving Error, the regular note text and its grey colour are restored before the
        // new label colour is chosen.
        if (viewState !is InputFieldState.Error && isErrorNote) {
            isErrorNote = false
            noteView?.text = noteText
            noteView?.setTextColor(resources.getColor(R.color.cd_palette_grey_dark, null))
        }
        // Active and Inactive both fall to the grey label.
        when (viewState) {
            is InputFieldState.Error -> setViewToError()
            is InputFieldState.Filled -> paintFilledLabel()
            is InputFieldState.Disabled -> paintDisabledLabel()
            else -> paintGreyLabel()
        }
    }
    
    private fun refreshColors() {
        updateLabelForState()
        prefixView.setTextColor(resources.getColor(viewState.textColor, null))
        if (listenersAttached) {
            // Guarded by listenersAttached because editText may still be unassigned. The line
            // colour becomes the EditText's background tint.
            editText.setTextColor(editText.resources.getColor(viewState.textColor, null))
            editText.backgroundTintList =
                editText.context.resources.getColorStateList(viewState.lineColor, null)
        }
        
        // Only the error note takes the state's note colour; otherwise the note keeps the grey set
        // on creation or restore.
        if (isErrorNote) {
            noteView?.setTextColor(resources.getColor(viewState.noteColor, null))
        }
        
        ViewCompat.postInvalidateOnAnimation(this)
    }
    
    private fun layoutEditText() {
        // A width of 0 under ConstraintLayout means match constraints, so the start and end
        // connections set the width.
        val editLayout = ConstraintLayout.LayoutParams(
            0,  // Width == 0 denote constraints defines boundaries
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // -1 is View.NO_ID; constraints need a real id.
        if (editText.id == -1) {
            editText.id = generateViewId()
        }
        container.addView(editText, editLayout)
        
        val editSet = ConstraintSet()
        editSet.clone(container)
        editSet.connect(editText.id, START, ConstraintSet.PARENT_ID, START)
        editSet.connect(editText.id, END, ConstraintSet.PARENT_ID, END)
        editSet.connect(editText.id, TOP, ConstraintSet.PARENT_ID, TOP)
        editSet.applyTo(container)
        
        // Runs for every EditText added, so a second EditText would also get listeners.
        attachListeners()
    }
    
    private fun ensureEndIcon() {
        if (endIconView == null) {
            endIconView = AppCompatImageView(context).apply {
                id = generateViewId()
            }
            
            // The icon is a square of cd_space_s, pinned to the container's end and bottom-aligned
            // with the edit text.
            val endIconParams = ConstraintLayout.LayoutParams(
                resources.getDimension(DesignDimens.cd_space_s).toInt(),
                resources.getDimension(DesignDimens.cd_space_s).toInt()
            )
            
            container.addView(endIconView, endIconParams)
            
            val iconSet = ConstraintSet().also { it.clone(container) }
            endIconView?.apply {
                iconSet.connect(this.id, END, ConstraintSet.PARENT_ID, END)
                iconSet.connect(this.id, BOTTOM, editText.id, BOTTOM)
            }
            
            iconSet.applyTo(container)
        }
    }
    
    private fun setupContainer() {
        container.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        // The container's drawable state merges its children's, for example focus from the edit
        // text.
        container.setAddStatesFromChildren(true)
        addView(container)
    }
    
    private fun addNoteView(sequence: CharSequence?) {
        noteView = AppCompatTextView(context).apply {
            text = sequence
            id = generateViewId()
            ellipsize = android.text.TextUtils.TruncateAt.END
            setTextAppearance(R.style.TextAppearance_CdComponents_Note)
            // Error colour only while an error note is showing; otherwise grey.
            val colorRes = if (isErrorNote) viewState.noteColor else R.color.cd_palette_grey_dark
            setTextColor(context.resources.getColor(colorRes, null))
            setPadding(0, resources.getDimension(DesignDimens.cd_space_xxxs).toInt(), 0, 0)
        }

        val noteParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        
        container.addView(noteView, noteParams)
        
        val noteSet = ConstraintSet()
        noteSet.clone(container)
        noteView?.apply {
            // Sits below the edit text and fills down to the container bottom.
            noteSet.connect(id, TOP, editText.id, BOTTOM)
            noteSet.connect(id, BOTTOM, PARENT_ID, BOTTOM)
            if (prefixView.visibility == View.VISIBLE) {
                // A visible prefix is re-anchored so its bottom sits on the note's top and not on
                // the container's bottom.
                noteSet.connect(prefixView.id, BOTTOM, id, TOP)
            }
        }
        noteSet.applyTo(container)
    }
    
    private fun addRightTextView() {
        rightTextView = AppCompatTextView(context).apply {
            id = generateViewId()
            isFocusable = true
            isClickable = true
            maxLines = 1
            setTextAppearance(R.style.TextAppearance_CdComponents_Body)
            setTextColor(ContextCompat.getColorStateList(context, R.color.cd_text_button_text_color_selector))
        }
        
        val textLayout: ConstraintLayout.LayoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        
        // The bottom margin of cd_space_xxxs is set before addView, so it applies when the view is
        // constrained bottom-to-bottom with the edit text.
        textLayout.setMargins(
            0,
            0,
            0,
            resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
        )
        container.addView(rightTextView, textLayout)
        val textSet = ConstraintSet()
        textSet.clone(container)
        
        rightTextView?.apply {
            textSet.connect(id, END, PARENT_ID, END, 0)
            textSet.connect(id, BOTTOM, editText.id, BOTTOM, 0)
        }
        
        textSet.applyTo(container)
        textLayout.setMargins(
            0,
            0,
            0,
            resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
        )
    }
    
    /**
     * Gives the prefix its own id and body text appearance, then constrains it from the edit
     * text's top down to the note or the parent bottom.
     */
    private fun layoutPrefix() {
        prefixView.apply {
            id = generateViewId()
            setTextAppearance(R.style.TextAppearance_AppCompat_Body1)
        }
        
        val prefixParent = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        
        container.addView(prefixView, prefixParent)
        val prefixSet = ConstraintSet().also { it.clone(container) }
        prefixSet.connect(prefixView.id, TOP, editText.id, TOP)
        prefixSet.connect(prefixView.id, BOTTOM, PARENT_ID, BOTTOM)
        noteView?.also {
            if (it.visibility == View.VISIBLE)
                prefixSet.connect(prefixView.id, BOTTOM, it.id, TOP)
        }
        // A bias of 1 pushes the prefix to the bottom of that vertical span; adjustPrefixPadding
        // then lifts it by its bottom padding.
        prefixSet.setVerticalBias(prefixView.id, 1f)
        prefixSet.applyTo(container)
    }
    
    /**
     * Each paint*Label sets the label colour and resets the drawn text to labelText.
     */
    private fun paintDisabledLabel() {
        textPaint.color = resources.getColor(disabledState.labelColor, null)
        labelDisplayText = labelText
    }
    
    private fun paintGreyLabel() {
        textPaint.color = resources.getColor(R.color.cd_palette_grey_dark, null)
        labelDisplayText = labelText
    }
    
    private fun paintFilledLabel() {
        textPaint.color = resources.getColor(filledState.labelColor, null)
        labelDisplayText = labelText
    }
    
    private fun enableField() {
        // Goes through the overridden setEnabled, so edit text, icon tint and view state are
        // updated too.
        isEnabled = true
    }
    
    /**
     * An empty field is Inactive when enabled and Disabled otherwise. Any text gives Filled, even
     * when disabled.
     */
    private fun resetState() {
        setViewState(
            if (editText.text.isEmpty()) {
                if (editText.isEnabled) {
                    inactiveState
                } else {
                    disabledState
                }
            } else {
                filledState
            }
        )
    }
    
    private fun refreshLabelExpansion() {
        // && binds tighter than ||: any text collapses the label, and an empty field collapses
        // only while focused and enabled. Empty and unfocused goes to expandLabelIfEmpty.
        if (editText.text.isNotEmpty() ||
            editText.hasFocus() && isEnabled
        ) {
            collapseLabelIfExpanded()
        } else {
            expandLabelIfEmpty()
        }
    }
    
    private fun setLabelFraction(fraction: Float) {
        // Fraction 0 gives the expanded values and 1 the collapsed ones. For example, sizes 16
        // expanded and 12 collapsed at fraction 0.25 give 16 + 0.25 × (12 − 16) = 15.
        currentX = interpolate(expandedX, collapsedX, fraction)
        currentY = interpolate(expandedY, collapsedY, fraction)
        currentTextSize = interpolate(expandedTextSize, collapsedTextSize, fraction)
        val weight = if (fraction > 0.5F) {
            collapsedTypeface
        } else {
            expandedTypeface
        }
        textPaint.typeface = weight
        
        ViewCompat.postInvalidateOnAnimation(this)
    }
    
    private fun drawLabel(canvas: Canvas?) {
        // The size is set on every draw because computeLabelPositions leaves the paint at the
        // expanded size.
        textPaint.textSize = currentTextSize
        // A null label draws an empty string of length 0.
        canvas?.drawText(
            labelDisplayText ?: "", 0, labelDisplayText?.length ?: 0, currentX, currentY, textPaint
        )
    }
    
    /**
     * Reserves the icon's last measured width as the edit text's end padding, so typed text stops
     * before the icon; a hidden icon resets it to 0.
     */
    private fun adjustEndIconPadding() {
        endIconView?.apply {
            val endDefaultPadding = resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
            val iconWidth = this@apply.width
            
            setPaddingRelative(
                endDefaultPadding, this.paddingTop, this@apply.paddingRight, this.paddingBottom
            )
            
            if (this@apply.visibility == View.VISIBLE) {
                editText.setPaddingRelative(
                    editText.paddingStart,
                    editText.paddingTop,
                    iconWidth,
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
    
    private fun adjustRightTextPadding() {
        rightTextView?.apply {
            // Same as the end-icon case, but reserves the right text's width.
            val endDefaultPadding = resources.getDimension(DesignDimens.cd_space_xxs).toInt()
            val rightTwPadding = this@apply.width
            
            setPaddingRelative(
                endDefaultPadding, this.paddingTop, this@apply.paddingRight, this.paddingBottom
            )
            
            if (this@apply.visibility == View.VISIBLE) {
                editText.setPaddingRelative(
                    editText.paddingStart,
                    editText.paddingTop,
                    rightTwPadding,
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
    
    private fun computeLabelPositions() {
        collapsedX = 0F
        expandedX = 0F

        textPaint.textSize = collapsedTextSize
        // ascent is negative, so descent − ascent is the full line height. With ascent −11 and
        // descent 3, the collapsed baseline sits 14 px below collapsedBound.top.
        val collapsedOffset = (textPaint.descent() - textPaint.ascent())
        collapsedY = collapsedBound.top + collapsedOffset

        textPaint.textSize = expandedTextSize
        // Centres the glyph box on centerY. With ascent −15 and descent 4, the offset is 19 / 2 −
        // 4 = 5.5, so the box spans centerY − 9.5 to centerY + 9.5.
        val expandedOffset = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent()
        expandedY = expandedBound.centerY() + expandedOffset
    }
    
    /**
     * The top is this view's paddingTop and the sides are inset by the edit text's compound
     * padding. The bottom stays at the full height.
     */
    private fun collapsedBounds(rect: Rect): Rect {
        val bound = Rect()
        bound.bottom = rect.bottom
        bound.left = rect.left + editText.compoundPaddingLeft
        bound.top = paddingTop
        bound.right = rect.right - editText.compoundPaddingRight
        return bound
    }
    
    /**
     * Also inset vertically by compound padding, so centerY is the middle of the area where text
     * is typed.
     */
    private fun expandedBounds(rect: Rect): Rect {
        val bound = Rect()
        bound.bottom = rect.bottom - editText.compoundPaddingBottom
        bound.left = rect.left + editText.compoundPaddingLeft
        bound.top = paddingTop + editText.compoundPaddingTop
        bound.right = rect.right - editText.compoundPaddingRight
        return bound
    }
    
    private fun animateLabel(from: Float, to: Float) {
        // Each call starts a new 200 ms animator; every frame feeds its value into
        // setLabelFraction.
        ValueAnimator().apply {
            interpolator = LinearInterpolator()
            duration = 200L
            addUpdateListener { setLabelFraction(it.animatedValue as Float) }
            setFloatValues(from, to)
            start()
        }
    }
    
    private fun collapseLabelIfExpanded() {
        if (labelExpanded) {
            collapseLabel()
            setLabelTextExpanded(false)
        }
    }
    
    private fun expandLabelIfEmpty() {
        val isEmpty = editText.text.isEmpty()
        if (isEmpty && !labelExpanded && labelTextExpandable) {
            expandLabel()
            setLabelTextExpanded(true)
        }
    }
    
    private fun collapseLabel() {
        animateLabel(0F, 1F)
    }
    
    private fun setLabelTextExpanded(value: Boolean) {
        labelExpanded = value
    }
    
    private fun expandLabel() {
        animateLabel(1F, 0F)
    }
    
    /**
     * The linear interpolator returns the fraction unchanged, so this is a plain linear blend.
     */
    private fun interpolate(startValue: Float, endValue: Float, fraction: Float): Float =
        startValue + interpolator.getInterpolation(fraction) * (endValue - startValue)
    
    private fun adjustPrefixPadding() {
        // Lifts a prefix whose font has a smaller ascent by the difference, plus the edit text's
        // bottom padding. Ascents of −15 and −12 with padding 8 give 11 px.
        val prefixBottomPadding = editText.paint.fontMetrics.ascent.absoluteValue -
            prefixView.paint.fontMetrics.ascent.absoluteValue + editText.paddingBottom
        val endPadding = resources.getDimension(DesignDimens.cd_space_xxxs).toInt()
        // The edit text's start padding becomes the prefix's measured width plus cd_space_xxxs, so
        // typed text begins after the prefix.
        val prefixTw = prefixView.paint.measureText(prefixText).toInt()
        
        prefixView.setPaddingRelative(
            prefixView.paddingStart,
            prefixView.paddingTop,
            prefixView.paddingRight,
            prefixBottomPadding.toInt()
        )
        editText.setPaddingRelative(
            endPadding + prefixTw,
            editText.paddingTop,
            editText.paddingEnd,
            editText.paddingBottom
        )
    }
    
    private fun tintEndIcon(disabled: Boolean) {
        endIconView?.also {
            // The tint is a single colour resource wrapped in a state list, chosen by the disabled
            // flag.
            val colorAttr = if (disabled)
                R.color.cd_inputfield_disabled_right_view_tint
            else
                R.color.cd_inputfield_active_right_view_tint
            it.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, colorAttr))
        }
    }
    
    /**
     * ViewGroup's addView overloads, XML inflation included, end up here. An EditText is moved
     * into the container, and then the prefix and note from attributes are laid out, because both
     * constrain to it.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is EditText) {
            editText = child
            layoutEditText()
            
            prefixText?.run { if (isNotBlank()) layoutPrefix() }
            noteText?.run { if (isNotBlank()) addNoteView(this) }
            
            enableField()
        } else {
            super.addView(child, index, params)
        }
    }
    
    override fun draw(canvas: Canvas?) {
        // The label is drawn after super, so it paints over the children.
        super.draw(canvas)
        drawLabel(canvas)
    }
    
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        
        // Reads the lateinit editText, so it needs an EditText to have been added.
        editText.isEnabled = enabled
        
        endIconView?.isEnabled = enabled
        tintEndIcon(!enabled)
        
        if (enabled) {
            // Before listeners exist, enabling changes no view state.
            if (listenersAttached.not()) return
            if (editText.hasFocus()) {
                return setViewState(activeState)
            }
        } else
            selectionAreaView?.also {
                it.isEnabled = false
            }
        
        // Reached when enabled without focus, or when disabled after the selection area is turned
        // off.
        return resetState()
    }
    
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Label geometry is recomputed on every layout, in this order: bounds, then the two rects,
        // then positions.
        bounds.set(0, 0, editText.width, editText.height)
        collapsedBound = collapsedBounds(bounds)
        expandedBound = expandedBounds(bounds)
        computeLabelPositions()
        
        if (firstLayout) {
            updateLabelPosition()
            firstLayout = false
        }
        
        prefixText?.run {
            if (isNotEmpty()) {
                adjustPrefixPadding()
            }
        }
        
        // Both calls write the edit text's end padding; the end icon runs second, so its value
        // wins when both views exist.
        adjustRightTextPadding()
        adjustEndIconPadding()
    }
    
    /**
     * Kotlin runs initialisers in declaration order, so this one runs after the init block and
     * would reset to false any value set during construction.
     */
    private var listenersAttached: Boolean = false
}
