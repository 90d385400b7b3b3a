package com.dorridex.core_design.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD_INSIDE
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.core.content.ContextCompat

import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.R
import com.caldefen.android.secure.keyboard.VKSecureEditText

/**
 * A View that mimics the behavior of a dashed pin view. The key idea is that
 * it keeps a hidden [VKSecureEditText], and the display state of the digits within views.
 * It enables keyboard inputs from the hidden [VKSecureEditText].
 *
 * [CdDashedPinField] also provides animations for deleting a character, and receiving a digit.
 *
 */
internal class CdDashedPinField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * [VKSecureEditText] that receives the pin input.
     */
    internal lateinit var invisibleEditText: VKSecureEditText

    /**
     * [InputConnection] to enable virtual key clicks from the [VKSecureEditText].
     */
    lateinit var inputConnection: InputConnection

    /**
     * Flag to hold the this' TextWatcher's state. No operation will be conducted if clearing = true.
     */
    private var clearing = false

    /**
     * If this view 'is ready to receive' any input.
     */
    private var ready = false

    /**
     * This callback's contract is to ensure once [pinLength] digits have been entered, call this
     * callback with the entered pin.
     */
    var onPinEnteredListener: ((String) -> Unit)? = null

    /**
     * Holds an [Editable]'s [TextWatcher]'s onTextChanged callback's count, The count tells us
     * how many characters were changed in [Editable]
     */
    private var changeCount = -1

    /**
     * Holds the digit views
     */
    private val digitViews = mutableListOf<PinDigit>()

    /**
     * Keep track of the currently set digit.
     */
    private var currentIndex = -1

    /**
     * Keeps the pin digit views in step with the hidden edit text. Each edit is classified as a
     * full pin, a delete or a single added character.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // not needed
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Saved for afterTextChanged, which does not receive the count itself.
            changeCount = count
        }

        // Does nothing while playClearAnimation empties the text, so that reset is not read as a
        // delete.
        override fun afterTextChanged(editable: Editable?) {
            if (clearing) return
            // A full-length text, for example from a paste, fills every digit at once and reports
            // the pin straight away, without the per-digit path.
            if (editable?.length == pinLength) {
                editable.toString().toCharArray().forEachIndexed { i, pin ->
                    digitViews[i].showDigit(pin.toString(), masked)
                }
                currentIndex = pinLength - 1
                onPinEnteredListener?.invoke(editable.toString())
                return
            }

            // No inserted characters in the last change is treated as a delete of the last shown
            // digit.
            if (changeCount == 0) {
                // Delete action received.
                if (currentIndex > -1) {
                    digitViews[currentIndex].reset()
                    editable?.dropLast(1)
                    currentIndex -= 1
                }
                return
            }

            if (editable != null) {
                // While not ready, such as during a shake, characters still reach the edit text
                // but no digit is shown. currentIndex never passes pinLength - 1.
                if (currentIndex < pinLength - 1 && ready) {
                    currentIndex += 1
                    if (currentIndex == pinLength - 1) {
                        digitViews[currentIndex].showDigit(
                            editable[editable.length - 1].toString(), masked
                        ) {
                            // Checked again because a delete may have lowered currentIndex before
                            // this block runs.
                            if (currentIndex == pinLength - 1) {
                                onPinEnteredListener?.invoke(editable.toString())
                            }
                        }
                    } else {
                        digitViews[currentIndex].showDigit(
                            editable[editable.length - 1].toString(), masked
                        )
                    }
                }
            }
        }
    }

    /**
     * [container] is the ConstraintLayout that contains the digits returned from the [buildDigits]
     *  call.
     */
    private val container = ConstraintLayout(context)

    /**
     * Masks the Digit view's value.
     */
    private val masked: Boolean

    /**
     * Total number of digits to be added.
     */
    var pinLength = 6

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.CdDashedPinField, defStyleAttr, defStyleRes
        ).run {
            // masked is a val, so this init block is its only assignment.
            masked = getBoolean(R.styleable.CdDashedPinField_masked, false)
            pinLength = getInt(R.styleable.CdDashedPinField_pinLength, 6)
            recycle()
        }

        // Runs after the attributes are read, because the digit count comes from pinLength.
        buildDigits()
    }

    /**
     * Resets the digits counting down
     *
     */
    private fun onAnimationUpdate(animation: ValueAnimator) {
        // The fraction goes from 0 to 1, so the index counts down from the last digit to the
        // first. With pinLength 6, fraction 0 gives index 5, fraction 0.5 gives index 2, and
        // fraction 1 gives index 0.
        val position = animation.animatedFraction * pinLength.dec()
        val index = (pinLength.dec() - position).toInt()
        digitViews[index].reset()
    }

    /**
     * Creates the digits and adds them to [CdDashedPinField]. A [pinLength] indicates the number
     * of digits needed.
     */
    private fun buildDigits() {
        addView(
            container, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        var previousDigit: PinDigit? = null

        repeat(pinLength) {
            val digit = PinDigit(context)
            digit.id = View.generateViewId()
            container.addView(digit, layoutParams)
            digitViews.add(digit)
        }

        ConstraintSet().run {
            clone(container)
            digitViews.map {
                it.id
            }.let { idsChain ->
                digitViews.forEach {
                    previousDigit?.also { previousDigit ->
                        connect(it.id, LEFT, previousDigit.id, RIGHT)
                        if (digitViews.indexOf(it) == digitViews.lastIndex) {
                            connect(it.id, RIGHT, PARENT_ID, RIGHT)
                        }
                    } ?: run {
                        connect(it.id, LEFT, PARENT_ID, LEFT)
                    }
                    previousDigit = it
                }

                // Spread-inside pins the first and last digits to the parent edges and shares the
                // remaining space between the digits.
                createHorizontalChain(
                    PARENT_ID,
                    LEFT,
                    PARENT_ID,
                    RIGHT,
                    idsChain.toIntArray(),
                    null,
                    CHAIN_SPREAD_INSIDE
                )
            }
            applyTo(container)
        }
    }

    /**
     * Attaches an editText watcher.
     */
    private fun attachTextWatcher() {
        invisibleEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Called when the shake animation starts. Stops accepting input.
     */
    private fun onShakeStart() {
        // Throws if the edit text has not been set.
        invisibleEditText
        ready = false
    }

    /**
     * Called when the shake animation ends. Clears the pin.
     */
    private fun onShakeEnd() {
        playClearAnimation()
    }

    /**
     * Plays the pin clear animation.
     */
    fun playClearAnimation() {
        ValueAnimator().apply {
            interpolator = LinearInterpolator()
            // 50 ms per digit, so a 6-digit pin clears in 300 ms.
            duration = pinLength * 50L
            setFloatValues(0f, 1f)
            addUpdateListener {
                onAnimationUpdate(it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The text is emptied only after every digit has been reset. The flag stops
                    // the watcher from treating this as a delete.
                    clearing = true
                    invisibleEditText.setText("")
                    clearing = false
                    // The next character starts again at index 0, and input is accepted again.
                    currentIndex = -1
                    ready = true
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Shaky animation while clearing the views.
     */
    fun shake() {
        clearAnimation()
        // CycleInterpolator(2f) swings back and forth twice over 300 ms. Input stops at the start,
        // and the pin clears at the end.
        animate()
            .setInterpolator(CycleInterpolator(2f))
            .setDuration(300)
            .translationX(resources.getDimension(DesignDimens.cd_space_xs))
            .withStartAction {
                onShakeStart()
            }.withEndAction {
                onShakeEnd()
            }.start()
    }

    /**
     * Set the invisible edit text. Make sure you set this.
     */
    fun setInvisibleEditText(invisibleEditText: VKSecureEditText) {
        this.invisibleEditText = invisibleEditText
        this.invisibleEditText.setPadding(0, 0, 0, 0)
        this.invisibleEditText.contentDescription = "EDIT TEXT IN PIN FIELD"
        this.invisibleEditText.isCursorVisible = false
        // The length filter keeps the text at most pinLength long, which matches the indices in
        // digitViews.
        this.invisibleEditText.filters = arrayOf(
            InputFilter.LengthFilter(pinLength),
        )
        this.invisibleEditText.setTextColor(
            ContextCompat.getColor(
                this.invisibleEditText.context, android.R.color.transparent
            )
        )

        this.invisibleEditText.backgroundTintList =
            ContextCompat.getColorStateList(
                this.invisibleEditText.context, android.R.color.transparent
            )

        // Built from a new EditorInfo, so the connection writes into this edit text.
        inputConnection = this.invisibleEditText.onCreateInputConnection(EditorInfo())

        // Set before the watcher is attached, so the first character typed is displayed.
        ready = true

        attachTextWatcher()
    }
}
