package com.dorridex.core_design

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Represents a clickable span of text that does not have underline.
 *
 * @property value The input value
 */
class NoUnderlineClickableSpan(private val value: String) : ClickableSpan() {
    /**
     * Does nothing on click.
     */
    override fun onClick(tv: View) {
    }

    /**
     * Updates the state of this span, setting the TextPaint's
     * underlineText to `false`.
     */
    override fun updateDrawState(ds: TextPaint) {
        // Super is not called, so the default link colour is not applied; only the underline is
        // switched off.
        ds.isUnderlineText = false
    }
}
