/*
 * Callable action that hides the loader's animation view, then runs the optional callback, so it
 * can be passed wherever a no-argument function is expected.
 */
package com.dorridex.core_design.uds.loader

import android.view.View

class HideLoaderAction(loader: UdsLoader, function: (() -> Unit)?): () -> Unit {

    private val loader: UdsLoader

    private val function: (() -> Unit)?

    override fun invoke() {
        hide()
    }

    init {
        this.loader = loader
        this.function = function
    }

    fun hide() {
        loader.animationView.visibility = View.GONE
        // Runs only after the view is GONE; a null callback is skipped.
        function?.invoke()
    }
}
