/*
 * Four loader states, each with loader text that defaults to empty; the cancellable and
 * dismissible states also take an optional callback.
 */
package com.dorridex.core_design.loader

sealed class LoaderState {
    class LoadingState(val loaderText: CharSequence = "") : LoaderState()
    class MessageState(val loaderText: CharSequence = "") : LoaderState()

    class CancellableState(val callback: (() -> Unit)? = null, val loaderText: CharSequence = "") :
        LoaderState()

    class DismissibleState(val callback: (() -> Unit)? = null, val loaderText: CharSequence = "") :
        LoaderState()
}
