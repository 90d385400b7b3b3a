/*
 * States that CdOtpInputField.applyLoaderState switches on; the ProgressState callback goes to the
 * inner loader, and the ErrorState one runs after the loader hides.
 */
package com.dorridex.core_design.inputfield.otp

sealed class LoaderState {
    class IdleState(private val callback: (() -> Unit)? = null) : LoaderState()
    class LoadingState(private val loaderText: CharSequence = "") : LoaderState()
    class ProgressState(val callback: (() -> Unit)? = null, private val loaderText: CharSequence = "") :
        LoaderState()

    class ErrorState(val callback: (() -> Unit)? = null, private val loaderText: CharSequence = "") : LoaderState()
}
