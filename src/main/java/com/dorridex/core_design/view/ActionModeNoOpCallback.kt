/*
 * An action mode callback that refuses every action mode, because onCreateActionMode returns false
 * and the framework aborts the mode. EditText.disableActionModes installs it for both insertion
 * and selection.
 */
package com.dorridex.core_design.view

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

internal class ActionModeNoOpCallback : ActionMode.Callback {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {}

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

}
