/*
 * An AlertDialog that inflates a tooltip layout with a title, note, description, divider and close
 * icon, and caches each view at construction. The close icon dismisses the dialog; there are no
 * action buttons. Setters write into the cached views, and the getters return their current text.
 */
package com.dorridex.core_design.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorridex.core_design.R
import com.dorridex.core_design.setTextOrHide

class TooltipDialog @JvmOverloads constructor(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {

    private var titleTextView: TextView
    private var noteTextView: TextView
    private var descriptionTextView: TextView
    private var divider: View
    private var closeImageView: ImageView

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.custom_tooltip_dialog, null)
        // Inflated without a parent and handed to setView as the dialog's custom content.
        setView(layout)

        titleTextView = layout.findViewById(R.id.cdDialogTitleTextView)
        noteTextView = layout.findViewById(R.id.cdDialogNoteTextView)
        descriptionTextView = layout.findViewById(R.id.cdDialogDescriptionTextView)
        divider = layout.findViewById(R.id.cdDialogDivider)
        closeImageView = layout.findViewById(R.id.cdDialogCloseImageView)

        // Tapping the close icon dismisses the dialog whatever its cancelable state, since dismiss
        // does not check it.
        closeImageView.setOnClickListener {
            dismiss()
        }
    }

    fun setDescription(sequence: CharSequence?) {
        descriptionTextView.setTextOrHide(sequence)
    }

    fun setTitleText(sequence: CharSequence?) {
        titleTextView.setTextOrHide(sequence)
    }

    fun setNoteScrollable(scrollable: Boolean) {
        if (scrollable) {
            // Same rule as the soft-token dialog: when scrollable, at most 7 visible lines with
            // scrolling inside the view; otherwise no line cap and no movement method.
            noteTextView.maxLines = 7
            noteTextView.movementMethod = ScrollingMovementMethod()
        } else {
            noteTextView.maxLines = Int.MAX_VALUE
            noteTextView.movementMethod = null
        }
    }

    fun setNote(sequence: CharSequence?) {
        noteTextView.setTextOrHide(sequence)
    }

    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Get description
     * @return description text string
     */
    fun getDescriptionText(): CharSequence? {
        // Each getter reads the view's current text, which reflects the last setter call or the
        // layout's initial text.
        return descriptionTextView.text
    }

    /**
     * Get title
     * @return title text string
     */
    fun getTitleText(): CharSequence? {
        return titleTextView.text
    }

    /**
     * Get note
     * @return note text string
     */
    fun getNoteText(): CharSequence? {
        return noteTextView.text
    }

    companion object
}
