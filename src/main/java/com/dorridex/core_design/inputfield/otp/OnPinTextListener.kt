package com.dorridex.core_design.inputfield.otp

/**
 * Not declared fun, so Kotlin callers implement it with an object expression.
 */
interface OnPinTextListener {
    /**
     * Called when the text in a PIN view is changed.
     *
     * @param text The new text in the PIN view.
     */
    fun onPinTextEntered(text: CharSequence)
}
