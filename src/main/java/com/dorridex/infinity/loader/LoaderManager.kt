/*
 * Keeps one shared loader dialog: initLoader builds it cancellable in a message state and shows
 * it, and the other calls act on the dialog it last made. Before initLoader runs, each of them
 * leaves the dialog alone.
 */
package com.dorridex.infinity.loader

import android.content.Context
import com.dorridex.core_design.loader.CdLoaderDialog
import com.dorridex.core_design.loader.LoaderState

object LoaderManager {
    private var loader: CdLoaderDialog? = null

    fun hideLoader() {
        if (loader?.isShowing() == true) loader?.dismiss()
    }

    /**
     * With no dialog the callback is never run, because it only runs from inside the state that
     * setState would install.
     */
    fun showLoaderThen(callback: (() -> Unit)?) {
        loader?.setState(LoaderState.CancellableState({
            loader?.dismiss()
            callback?.invoke()
        }))
    }

    fun hideLoaderThen(callback: (() -> Unit)?) {
        // When nothing is showing, the callback runs at once instead of waiting on the dialog's
        // dismissible state.
        if (loader?.isShowing() != true) {
            callback?.invoke()
            return
        }

        val loader = loader ?: return

        loader.setState(LoaderState.DismissibleState({
            LoaderManager.loader?.dismiss()
            callback?.invoke()
        }))
    }

    fun initLoader(context: Context) {
        loader = CdLoaderDialog(context)
        loader?.setCancelable(true)
        loader?.setState(LoaderState.MessageState())
        loader?.show()
    }
}
