/*
 * A wrapper that callers use in place of ContentDialog. It creates the dialog as soon as it is
 * constructed and forwards content, text and icon calls. Button clicks become
 * ItemSelectionListener calls that carry this wrapper and a DialogInterface button constant. show
 * sets the window animation and an inset background right before displaying the dialog.
 */
package com.dorridex.core_design.dialog2

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.R
import com.dorridex.core_design.dialog.ItemSelectionListener

class MessageDialog constructor(
    private var context: Context,
    themeId: Int = 0
) {
    private val dialog: ContentDialog = ContentDialog(context, themeId)

    fun addContent(view: View, lp: ViewGroup.LayoutParams) {
        dialog.addContent2(view, lp)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setBannerIcon(@DrawableRes resId: Int) {
        dialog.setBannerIcon2(resId)
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setNegativeButton(label: CharSequence?, listener: ItemSelectionListener?) {
        // The dialog is dismissed before the listener hears BUTTON_NEGATIVE. For a null or empty
        // label, ContentDialog hides the button and never installs this lambda.
        dialog.setNegativeButton(label) {
            // The cancel case.
            dismiss()
            listener?.onItemSelected(this, DialogInterface.BUTTON_NEGATIVE)
        }
    }

    fun setNote(text: CharSequence?) {
        dialog.setNoteText(text)
    }

    fun setPositiveButton(title: String, listener: ItemSelectionListener?) {
        // A positive click does not dismiss the dialog; the listener must call dismiss if it wants
        // the dialog closed.
        dialog.setPositiveButton(title) {
            listener?.onItemSelected(this, DialogInterface.BUTTON_POSITIVE)
        }
    }

    fun layoutButtons() {
        dialog.layoutButtons2()
    }

    fun setTitle(text: CharSequence?) {
        dialog.setNote(text);
    }

    fun show() {
        val margin = context.resources.getDimensionPixelSize(DesignDimens.uds_space_s)
        // A transparent InsetDrawable as the window background leaves uds_space_s of empty margin
        // on every side of the dialog.
        val marginDrawable = InsetDrawable(ColorDrawable(Color.TRANSPARENT), margin)
        // If the window is null, both window settings are skipped without error.
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window?.setBackgroundDrawable(marginDrawable)
        dialog.show()
    }
}
