/*
 * Wraps an Android Dialog that holds a CdLoader view and drives it. The init block builds the
 * content, tints the window background and sizes the inner animation view. setState maps each
 * state to an animation and passes both to the CdLoader. dismiss waits for the loader's hide
 * callback before closing the window. show and dismiss both do nothing to the window while the
 * host Activity is destroyed or finishing.
 */
package com.dorridex.core_design.loader

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.dorridex.core_design.R
import com.dorridex.core_design.DesignDimens

class CdLoaderDialog(private val context: Context) {
    private val dialog = Dialog(context, R.style.Widget_Cd_Loader)
    /**
     * Starts as LoadingState, but this value is not applied in init: init sets only the Secure
     * animation, so the first visible state comes from setState.
     */
    private var state: LoaderState = LoaderState.LoadingState()

    private fun applyState(state: LoaderState) {
        // Only LoadingState gets the General animation. The other three states all use Secure.
        val animation = when (state) {
            is LoaderState.LoadingState -> LoaderAnimation.General()
            is LoaderState.MessageState -> LoaderAnimation.Secure()
            is LoaderState.CancellableState -> LoaderAnimation.Secure()

            is LoaderState.DismissibleState -> LoaderAnimation.Secure()
        }
        dialog.findViewById<CdLoader>(R.id.cdProgressLoader).loaderType = animation
        dialog.findViewById<CdLoader>(R.id.cdProgressLoader).loaderState = state
    }

    /**
     * For a Context that is not an Activity this returns false, so show and dismiss go ahead.
     */
    private fun isHostDestroyed(): Boolean =
        context is Activity && (context.isDestroyed || context.isFinishing)

    /**
     * Any Exception thrown by cancel is swallowed, so dismiss's callback still runs after it.
     */
    private fun safeDismiss() {
        try {
            dialog.cancel()
        } catch (_: Exception) {
        }
    }

    init {
        dialog.setContentView(R.layout.cd_loader_dialog)
        val params = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelOffset(DesignDimens.cd_loader_width),
            context.resources.getDimensionPixelOffset(DesignDimens.cd_loader_height)
        )
        val drawable = ColorDrawable(ContextCompat.getColor(context, R.color.cd_loader_background))
        // An alpha of 128 out of 255 makes the background colour about half transparent. With
        // FLAG_DIM_BEHIND cleared, this drawable is the only tint behind the loader.
        drawable.alpha = 128
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(drawable)
        dialog.findViewById<CdLoader>(R.id.cdProgressLoader).findViewById<LottieAnimationView>(R.id.cdLoader).layoutParams =
            params
        dialog.findViewById<CdLoader>(R.id.cdProgressLoader)
            .loaderType = LoaderAnimation.Secure()
    }

    /**
     * If the dialog is not showing or the host is gone, nothing runs and the callback is never
     * invoked.
     */
    fun dismiss(callback: (() -> Unit)? = null) {
        if (isShowing() && !isHostDestroyed()) {
            dialog.findViewById<CdLoader>(R.id.cdProgressLoader).hide {
                dialog.findViewById<CdLoader>(R.id.cdProgressLoader).visibility = View.GONE
                safeDismiss()
                callback?.invoke()
            }
        }
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setState(value: LoaderState) {
        state = value
        applyState(state)
    }

    fun show() {
        // This undoes the GONE set in dismiss, and it runs even when the dialog is not shown
        // afterwards.
        dialog.findViewById<CdLoader>(R.id.cdProgressLoader).visibility = View.VISIBLE
        if (!dialog.isShowing && !isHostDestroyed()) {
            dialog.show()
        }
    }
}
