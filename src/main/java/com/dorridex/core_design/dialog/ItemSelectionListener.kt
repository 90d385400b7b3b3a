/*
 * Callback that reports a selected position along with its MessageDialog.
 */
package com.dorridex.core_design.dialog

import com.dorridex.core_design.dialog2.MessageDialog

interface ItemSelectionListener {
    fun onItemSelected(dialog: MessageDialog, position: Int)
}
