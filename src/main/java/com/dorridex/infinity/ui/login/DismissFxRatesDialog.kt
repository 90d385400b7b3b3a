/*
 * Dismisses the given FX rates dialog and ignores null; as a function object, it can be passed
 * wherever a callback taking that dialog is expected.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.core_design.dialog.FxRatesAlertDialog

object DismissFxRatesDialog : (FxRatesAlertDialog?) -> Unit {
    override fun invoke(dialog: FxRatesAlertDialog?) {
        dismissDialog(dialog)
    }

    private fun dismissDialog(dialog: FxRatesAlertDialog?) {
        dialog?.dismiss()
    }
}
