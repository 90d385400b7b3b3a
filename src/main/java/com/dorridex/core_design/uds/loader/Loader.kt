/*
 * Loader variants for a loading indicator. Each of the seven carries loaderText, which defaults to
 * an empty sequence. CallbackLoader, CancelableLoader, DismissibleLoader and ActionLoader also
 * carry an optional no-argument callback, which defaults to null.
 */
package com.dorridex.core_design.uds.loader

sealed class Loader {
    class TextLoader(val loaderText: CharSequence = "") : Loader()
    class PlainTextLoader(val loaderText: CharSequence = "") : Loader()
    class CallbackLoader(val callback: (() -> Unit)? = null, val loaderText: CharSequence = "") : Loader()
    class CancelableLoader(val callback: (() -> Unit)? = null, val loaderText: CharSequence = "") : Loader()
    class CaptionLoader(val loaderText: CharSequence = "") : Loader()
    class DismissibleLoader(val callback: (() -> Unit)? = null, val loaderText: CharSequence = "") : Loader()
    class ActionLoader(val callback: (() -> Unit)? = null, val loaderText: CharSequence = "") : Loader()
}
