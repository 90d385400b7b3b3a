/*
 * Draws one PIN position as an underline, a digit or a white mask, and animates between them.
 * reset shows only the underline. showDigit, which acts only while the underline shows, swaps it
 * for the digit and grows the digit from nothing over 200 ms; with deferCallback it then waits 100
 * ms, swaps the digit for the mask and shrinks the mask to 70% over 200 ms before calling back, so
 * the callback comes about 500 ms after the call. Without deferCallback the callback runs when the
 * digit animation ends and the digit stays shown.
 */
package com.dorridex.core_design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.dorridex.core_design.R

class PinDigit @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :

    FrameLayout(context, attributeSet) {

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.pg_pin_digit, this)

        findViewById<AppCompatImageView>(R.id.pinDigitMask).imageTintList =
            resources.getColorStateList(R.color.cd_palette_white, null)
    }

    fun reset() {
        clearAnimation()
        findViewById<AppCompatImageView>(R.id.pinDigitMask).clearAnimation()
        findViewById<AppCompatTextView>(R.id.pinDigit).clearAnimation()

        findViewById<AppCompatImageView>(R.id.pinDigitUnderline).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.pinDigitMask).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.pinDigit).visibility = View.INVISIBLE
    }

    fun showDigit(digit: String, deferCallback: Boolean = true, function: (() -> Unit)? = null) {
        val drawableView = findViewById<AppCompatImageView>(R.id.pinDigitUnderline)

        // A visible underline marks an empty position, so calling again on a filled one does
        // nothing until reset.
        if (drawableView.isVisible) {
            val textView = findViewById<AppCompatTextView>(R.id.pinDigit).apply {
                visibility = View.VISIBLE
            }
            findViewById<AppCompatImageView>(R.id.pinDigitUnderline).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.pinDigit).apply {
                text = digit
                clearAnimation()

                // Starting at zero scale makes the digit pop in from its centre.
                scaleX = 0f
                scaleY = 0f

                animate()
                    .setDuration(200L)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .scaleX(1f)
                    .scaleY(1f)
                    .setListener(PinDigitEntryListener(deferCallback, function))
                    .withEndAction {
                        // Does nothing when deferCallback is false; the entry listener has already
                        // handled that case.
                        postCallbackIfNeeded(deferCallback, textView, this@PinDigit, function)
                    }
            }
        }
    }

    private fun animateMaskScale(function: (() -> Unit)?) {
        val drawableVisible = findViewById<AppCompatImageView>(R.id.pinDigitUnderline).isVisible
        // If the position was reset meanwhile, the views are not swapped, yet the mask still
        // animates and the callback still runs.
        if (drawableVisible) {
            // Do Nothing
        } else {
            findViewById<AppCompatTextView>(R.id.pinDigit).visibility = View.INVISIBLE
            findViewById<AppCompatImageView>(R.id.pinDigitMask).visibility = View.VISIBLE
        }

        findViewById<AppCompatImageView>(R.id.pinDigitMask).apply {
            clearAnimation()
            // Restores full size so each run shrinks from 1 to 0.7 rather than from an earlier end
            // state.
            scaleX = 1f
            scaleY = 1f
        }
        findViewById<AppCompatImageView>(R.id.pinDigitMask).animate()
            .setDuration(200L)
            .setInterpolator(LinearInterpolator())
            .scaleX(0.7f)
            .scaleY(0.7f)
            .setListener(PinDigitMaskListener(function))
            .start()
    }

    /**
     * These functions take the PinDigit as a parameter because companion functions have no
     * instance of their own.
     */
    companion object {
        private fun postCallbackIfNeeded(
        deferCallback: Boolean,
        textView: AppCompatTextView,
        pinDigit: PinDigit,
        function: (() -> Unit)?
    ) {
        if (deferCallback) {
            textView.postOnAnimationDelayed({
                invokeCallback(
                    pinDigit,
                    function
                )
            }, 100L)
        }
    }

    private fun invokeCallback(
        pinDigit: PinDigit,
        function: (() -> Unit)?
    ) {
        pinDigit.animateMaskScale(function)
    }
    }
}
