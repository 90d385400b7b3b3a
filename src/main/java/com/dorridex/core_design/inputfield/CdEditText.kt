/*
 * Text input field with fixed top and bottom padding and an underline background that turns off
 * suggestions, paste and the selection toolbar. Editor actions pass through one internal listener
 * that calls whichever listener the overridden setter last stored.
 */
package com.dorridex.core_design.inputfield

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.textfield.TextInputEditText
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources

class CdEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    init {
        this.setPadding(
            0,
            resources.getDimension(DesignDimens.cd_space_m).toInt(),
            0,
            resources.getDimension(DesignDimens.cd_space_xxs).toInt()
        )
        background =
            context.resources.getDrawable(DrawableResources.cd_edit_text_line, null)
        // Set once on the superclass; when no listener is stored it returns false, so the default
        // editor-action handling still runs.
        super.setOnEditorActionListener { v, actionId, event ->
            editorActionListener?.onEditorAction(v, actionId, event) ?: false
        }
        setCustomSelectionActionModeCallback(
            SelectionActionModeCallback(
            )
        )
    }

    // Reports no selection while the framework checks canPaste, so pasting is unavailable.
    override fun getSelectionStart(): Int {
        // Checks every frame of the current call stack by method name, so any caller named
        // canPaste sees -1.
        Thread.currentThread().stackTrace.forEach {
            if (it.methodName == "canPaste") {
                return -1
            }
        }
        return super.getSelectionStart()
    }

    private var editorActionListener: TextView.OnEditorActionListener? = null
    override fun isSuggestionsEnabled() = false
    /**
     * Only stores the listener, replacing any earlier one; the listener set in init does the
     * dispatching.
     */
    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        editorActionListener = listener
    }

    private class SelectionActionModeCallback : ActionMode.Callback {

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        /**
         * Returning false cancels the action mode, so no selection toolbar is shown.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {

            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Removes all menu items if preparation is reached anyway.
            menu?.clear()

            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }
    }
}
