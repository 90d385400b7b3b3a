package com.dorridex.infinity.ui.login

import com.dorridex.core_design.dialog.FxRatesAlertDialog

/**
 * Dismisses the FX rates dialog; a null dialog is ignored.
 */
object LoginActivityZ1 : (FxRatesAlertDialog?) -> Unit {
    override fun invoke(h: FxRatesAlertDialog?) {
        dismissDialog(h)
    }

    private fun dismissDialog(h: FxRatesAlertDialog?) {
        h?.dismiss()
    }
}
