/*
 * An AlertDialog that inflates a soft-token layout as its custom view and keeps references to its
 * text views, buttons, divider and checkbox. Setters write into those cached views and show or
 * hide the optional parts depending on whether text is given. The getters read back the current
 * title and note. The views exist from construction, so setters can run before or after show.
 */
package com.dorridex.core_design.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorridex.core_design.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.widget.OnToggleListener

class SoftTokenDialog @JvmOverloads constructor(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {

    private var titleTextView: TextView
    private var noteTextView: TextView
    private var descriptionTextView: TextView
    private var positiveButton: CdButton
    private var negativeButton: CdButton
    private var policyTextView: TextView
    private var divider: View
    private var checkBox: CdCheckBox

    init {
        // Inflated without a parent, then passed to setView so the AlertDialog hosts it as its
        // custom content.
        val layout = LayoutInflater.from(context).inflate(R.layout.custom_soft_token_dialog, null)
        setView(layout)

        titleTextView = layout.findViewById(R.id.cdDialogTitleTextView)
        noteTextView = layout.findViewById(R.id.cdDialogNoteTextView)
        descriptionTextView = layout.findViewById(R.id.cdDialogDescriptionTextView)
        positiveButton = layout.findViewById(R.id.cdDialogPositiveButton)
        negativeButton = layout.findViewById(R.id.cdDialogNegativeButton)
        policyTextView = layout.findViewById(R.id.cdPolicyTextView)
        divider = layout.findViewById(R.id.cdDialogDivider)
        checkBox = layout.findViewById(R.id.cdDialogCheckBox)
    }

    fun setDescription(sequence: CharSequence?) {
        descriptionTextView.setTextOrHide(sequence)
    }

    fun setTitleText(sequence: CharSequence?) {
        titleTextView.setTextOrHide(sequence)
    }

    fun setNoteScrollable(scrollable: Boolean) {
        if (scrollable) {
            // Scrollable mode caps the note at 7 lines and attaches a ScrollingMovementMethod so
            // that longer text scrolls inside the view.
            noteTextView.maxLines = 7
            noteTextView.movementMethod = ScrollingMovementMethod()
        } else {
            // Non-scrollable mode lifts the cap with Int.MAX_VALUE and removes the movement
            // method, so the note grows to fit.
            noteTextView.maxLines = Int.MAX_VALUE
            noteTextView.movementMethod = null
        }
    }

    fun setNote(sequence: CharSequence?) {
        noteTextView.setTextOrHide(sequence)
    }

    fun setPositiveButton(sequence: CharSequence?, listener: View.OnClickListener?) {
        // The positive button is never hidden here, and a click dismisses nothing unless the
        // listener does so.
        positiveButton.setOnClickListener(listener)
        positiveButton.text = sequence
    }

    fun setNegativeButton(sequence: CharSequence?, listener: View.OnClickListener?) {
        // Null or empty text hides the negative button: "" sets it to GONE and leaves any earlier
        // listener attached, and non-empty text shows it again.
        if (sequence.isNullOrEmpty()) {
            setNegativeButtonVisible(false)
        } else {
            setNegativeButtonVisible(true)
            negativeButton.setOnClickListener(listener)
            negativeButton.text = sequence
        }
    }

    fun setCheckBox(sequence: CharSequence?, listener: OnToggleListener?) {
        // The checkbox follows the same rule: with no text it is GONE, otherwise it is shown with
        // the listener and label.
        if (sequence.isNullOrEmpty()) {
            setCheckBoxVisible(false)
        } else {
            setCheckBoxVisible(true)
            checkBox.setOnCheckedChangeWidgetListener(listener)
            checkBox.text = sequence
        }
    }

    fun setPolicyText(sequence: CharSequence?) {
        policyTextView.setTextOrHide(sequence)
        // LinkMovementMethod makes link spans in the policy text respond to taps; it is applied on
        // every call, whatever text was passed.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance())
    }

    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setNegativeButtonVisible(visible: Boolean) {
        negativeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setCheckBoxVisible(visible: Boolean) {
        checkBox.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getTitleText(): CharSequence? {
        return titleTextView.text
    }

    fun getNoteText(): CharSequence? {
        return noteTextView.text
    }

    companion object
}
