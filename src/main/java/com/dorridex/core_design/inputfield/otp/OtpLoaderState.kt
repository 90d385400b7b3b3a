/*
 * Sealed set of loader states for the OTP field, each able to hold an optional callback, a loader
 * text, or both; the text is private, so only the variant itself can read it.
 */
package com.dorridex.core_design.inputfield.otp

sealed class OtpLoaderState {
    class CallbackState(val callback: (() -> Unit)? = null) : OtpLoaderState()
    class TextState(private val loaderText: CharSequence = "") : OtpLoaderState()
    class CallbackTextState(
        val callback: (() -> Unit)? = null,
        private val loaderText: CharSequence = ""
    ) : OtpLoaderState()

    class DefaultLoaderState(
        val callback: (() -> Unit)? = null,
        private val loaderText: CharSequence = ""
    ) : OtpLoaderState()
}
