package com.dorridex.core_design.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import com.dorridex.core_design.widget.OnToggleListener

/**
 * An alert on [CustomAlertDialog]'s layout: the header in the dialog's own title bar, then the
 * title, message, description, checkbox and buttons. Buttons report to a [ButtonCallback].
 */
class BaseDialog(private val activity: Activity) {
    private val dialog = CustomAlertDialog(activity, 0)

    var headerText: CharSequence? = null
        private set
    var titleText: CharSequence? = null
        private set

    val isActivityFinishing: Boolean
        get() = activity.isFinishing

    fun setHeaderText(text: CharSequence?) {
        headerText = text
        dialog.setTitle(text)
    }

    fun setTitleText(text: CharSequence?) {
        titleText = text
        dialog.setTitleText(text)
    }

    fun setMessageText(text: CharSequence?) {
        dialog.setNoteLinks(text?.toString(), null, null)
    }

    fun setDescription(description: SpannableStringBuilder) {
        dialog.setDescription(description)
    }

    fun setPositiveButton(text: String, callback: ButtonCallback) {
        dialog.setPositiveButton(text) { callback.onButtonClick(this, DialogInterface.BUTTON_POSITIVE) }
    }

    fun setNegativeButton(text: String, callback: ButtonCallback) {
        dialog.setNegativeButton(text) { callback.onButtonClick(this, DialogInterface.BUTTON_NEGATIVE) }
    }

    fun setCheckBox(text: String, listener: OnToggleListener) {
        dialog.setCheckBox(text, listener)
    }

    fun setDividerVisible(visible: Boolean) {
        dialog.setDividerVisible(visible)
    }

    fun setNoteScrollable(scrollable: Boolean) {
        dialog.setNoteScrollable(scrollable)
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun show() {
        if (!activity.isFinishing) dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
