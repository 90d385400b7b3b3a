/*
 * A Dialog that inflates a terms-and-conditions layout at construction. Callers set the
 * description, image, button texts and click listeners, and can read back the button texts. A
 * single optional callback is stored and invoked from show(), after the platform dialog is shown.
 */
package com.dorridex.core_design.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorridex.core_design.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextWithLinks

class TermsAndConditionsDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
) : Dialog(context, themeResId) {
    private var dialogShowedListener: (() -> Unit)? = null
    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.bb_tnc_alert_dialog_layout, null)

    init {
        setContentView(contentView)
    }

    /**
     * Both getters look up the button again on each read instead of caching it.
     */
    val negativeButtonText: CharSequence?
        get() = findViewById<CdButton>(R.id.bbTnCNegativeButton).text

    val positiveButtonText: CharSequence?
        get() = findViewById<CdButton>(R.id.bbTnCPositiveButton).text

    fun setDescriptionWithLinks(
        fullText: String,
        onTextClick: (url: String, linkText: String) -> Unit,
    ) {
        findViewById<TextView>(R.id.textViewTnCDescription).setTextWithLinks(fullText, onTextClick)
    }

    fun setDismissible(dismissible: Boolean) {
        // Passing false means Back and outside touches cannot cancel the dialog; only an explicit
        // dismiss closes it.
        setCancelable(dismissible)
    }

    fun enableLinkMovement() {
        // Link spans in the description react to taps only with this movement method;
        // setDescriptionWithLinks here does not set it, so callers invoke this as well.
        findViewById<TextView>(R.id.textViewTnCDescription).movementMethod = LinkMovementMethod.getInstance()
    }

    fun setNegativeButtonClickListener(clickListener: View.OnClickListener) {
        findViewById<CdButton>(R.id.bbTnCNegativeButton).setOnClickListener(clickListener)
    }

    fun setNegativeButtonText(sequence: CharSequence?) {
        findViewById<CdButton>(R.id.bbTnCNegativeButton).text = sequence
    }

    fun setOnDialogShowedListener(onDialogShowedListener: () -> Unit) {
        // Only one callback is kept; a later call replaces the earlier one.
        this.dialogShowedListener = onDialogShowedListener
    }

    fun setPositiveButtonClickListener(clickListener: View.OnClickListener) {
        findViewById<CdButton>(R.id.bbTnCPositiveButton).setOnClickListener(clickListener)
    }

    fun setPositiveButtonText(sequence: CharSequence?) {
        findViewById<CdButton>(R.id.bbTnCPositiveButton).text = sequence
    }

    fun setImage(drawable: Drawable?) {
        findViewById<ImageView>(R.id.bbTnCImageView).setImageDrawable(drawable)
    }

    override fun show() {
        super.show()
        // Runs after super.show() and on every show() call, so a dialog shown again notifies
        // again.
        dialogShowedListener?.invoke()
    }
}
