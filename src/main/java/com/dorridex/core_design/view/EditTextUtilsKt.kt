package com.dorridex.core_design.view

import android.widget.EditText

// Disable the action modes for EditText.
internal fun EditText.disableActionModes() {
    // Both the cursor and the selection menus are replaced, blocking paste as well as copy and
    // cut.
    customInsertionActionModeCallback = ActionModeNoOpCallback()
    customSelectionActionModeCallback = ActionModeNoOpCallback()
}
