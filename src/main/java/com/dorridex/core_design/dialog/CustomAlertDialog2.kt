/*
 * Wraps a CustomAlertDialog and offers a narrower API whose setters and getters pass straight
 * through to it. Button clicks go through private handlers that give a CustomAlertDialogListener
 * this wrapper, not the inner dialog, together with BUTTON_POSITIVE or BUTTON_NEGATIVE. Callers
 * configure content and buttons first. showInset then sets a transparent inset window background
 * and shows the dialog only while the given activity is not finishing.
 */
package com.dorridex.core_design.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.widget.OnToggleListener

class CustomAlertDialog2(private var context: Context, themeResId: Int = 0) {
    private val dialog = CustomAlertDialog(context, themeResId)

    private fun onNegativeClicked(
        alertDialog: CustomAlertDialog2,
        listener: CustomAlertDialogListener?,
        view: View,
    ) {
        // Dismisses before notifying, so a negative tap closes the dialog even when the listener
        // is null.
        alertDialog.dismiss()
        listener?.onButtonClicked(alertDialog, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun onPositiveClicked(
        listener: CustomAlertDialogListener?,
        alertDialog: CustomAlertDialog2,
        view: View,
    ) {
        // Unlike the negative path, nothing is dismissed here; the listener must call dismiss() if
        // the positive action should close the dialog.
        listener?.onButtonClicked(alertDialog, DialogInterface.BUTTON_POSITIVE)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Get description
     * @return description text string
     */
    fun getDescriptionText(): CharSequence? {
        return dialog.getDescription()
    }

    /**
     * Get title
     * @return title text string
     */
    fun getTitleText(): CharSequence? {
        return dialog.getTitle()
    }

    /**
     * Get note
     * @return note text string
     */
    fun getNoteText(): CharSequence? {
        return dialog.getNote()
    }

    /**
     * Only a context that is itself an Activity is checked; any other context, including an
     * application context, yields false.
     */
    fun isActivityFinishing(): Boolean {
        return if (context is Activity) {
            (context as Activity).isFinishing
        } else {
            false
        }
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    fun setItems(
        title: String?,
        items: ArrayList<String>?,
        onClick: ((linkText: String) -> Unit)?,
    ) {
        dialog.setNoteLinks(title, items, onClick)
    }

    fun setDescription(sequence: CharSequence?) {
        dialog.setTitleText(sequence)
    }

    fun setNoteScrollable(scrollable: Boolean) {
        dialog.setNoteScrollable(scrollable)
    }

    fun setPolicyText(sequence: CharSequence?) {
        dialog.setDescription(sequence)
    }

    fun setDividerVisible(visible: Boolean) {
        dialog.setDividerVisible(visible)
    }

    fun setPositiveButton(
        title: String,
        listener: CustomAlertDialogListener?,
    ) {
        // The lambda captures this wrapper, so the listener receives the same object callers hold
        // rather than the inner dialog.
        dialog.setPositiveButton(title) { view ->
            onPositiveClicked(listener, this, view)
        }
    }

    fun setNegativeButton(
        text: CharSequence?,
        listener: CustomAlertDialogListener?,
    ) {
        dialog.setNegativeButton(text) { view ->
            onNegativeClicked(this, listener, view)
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setButtonsWidth(drawableId: Int) {
        dialog.setBannerResource(drawableId)
    }

    /**
     * Show inset dialog
     * @param activity alert dialog anchor activity
     */
    fun showInset(activity: Activity) {
        // Transparent background wrapped in an InsetDrawable to add the alert margins
        val insetHorizontal =
            context.resources.getDimensionPixelSize(DesignDimens.cd_alert_margin_left_and_right)
        // Both insets are pixel sizes read through the constructor context; the drawable pads the
        // transparent background by insetHorizontal on the left and right and insetVertical on the
        // top and bottom, which shows as margins around the content.
        val insetVertical = context.resources.getDimensionPixelSize(DesignDimens.cd_alert_corner_radius)
        val insetDrawable =
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                insetHorizontal,
                insetVertical,
                insetHorizontal,
                insetVertical,
            )
        // The window is nullable, so these calls are skipped when the inner dialog has none; the
        // gravity centers only vertically.
        dialog.window?.setGravity(Gravity.CENTER_VERTICAL)
        dialog.window?.setBackgroundDrawable(insetDrawable)

        // The finishing check uses the activity argument, not the stored context; when that
        // activity is finishing, nothing is shown.
        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Add custom checkbox view to dialog
     * @param sequence checkbox title sequence
     * @param listener on checked listener
     */
    fun setCheckBox(
        sequence: CharSequence?,
        listener: OnToggleListener?,
    ) {
        dialog.setCheckBox(sequence, listener)
    }

    fun getPositiveButtonText(): CharSequence? = dialog.getPositiveButtonText()
}
