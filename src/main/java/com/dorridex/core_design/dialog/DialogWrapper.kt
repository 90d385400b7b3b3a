/*
 * Wraps a TooltipDialog so that callers configure and show it through a small facade. Each setter
 * and getter forwards to one TooltipDialog method: message maps to the note, button text to the
 * description, and full screen to divider visibility. showDialog applies a transparent inset
 * background and vertical centering to the dialog window just before showing it, and it does this
 * again on every call.
 */
package com.dorridex.core_design.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import com.dorridex.core_design.DesignDimens

class DialogWrapper constructor(
        private var context: Context,
        themeResId: Int = 0
) {
    private val dialog = TooltipDialog(context, themeResId)

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Lets callers skip showing while the host activity is closing; a context that is not an
     * Activity always gives false.
     */
    fun isActivityFinishing(): Boolean {
        return if (context is Activity) {
            (context as Activity).isFinishing
        } else {
            false
        }
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun setTouchOutside(value: Boolean) {
        dialog.setCanceledOnTouchOutside(value)
    }

    fun setCancelable(value: Boolean) {
        dialog.setCancelable(value)
    }

    fun setTitleText(title: CharSequence?) {
        dialog.setTitleText(title)
    }

    fun setMessageText(message: CharSequence?) {
        dialog.setNote(message)
    }

    fun setButtonText(text: CharSequence?) {
        dialog.setDescription(text)
    }

    fun getMessage(): CharSequence? = dialog.getNoteText()

    fun getTitle(): CharSequence? = dialog.getTitleText()

    fun getButtonText(): CharSequence? = dialog.getDescriptionText()

    fun setFullScreen(value: Boolean) {
        dialog.setDividerVisible(value)
    }

    fun showDialog() {
        // The left and right insets use the side-margin dimension, while the top and bottom insets
        // reuse the corner-radius dimension, so the transparent border around the content differs
        // by axis.
        val inset = InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                context.resources.getDimensionPixelSize(DesignDimens.cd_alert_margin_left_and_right),
                context.resources.getDimensionPixelSize(DesignDimens.cd_alert_corner_radius),
                context.resources.getDimensionPixelSize(DesignDimens.cd_alert_margin_left_and_right),
                context.resources.getDimensionPixelSize(DesignDimens.cd_alert_corner_radius)
        )
        dialog.window?.setGravity(Gravity.CENTER_VERTICAL)
        dialog.window?.setBackgroundDrawable(inset)
        dialog.show()
    }
}
