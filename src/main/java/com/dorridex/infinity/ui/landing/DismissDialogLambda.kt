/*
 * A stateless single instance usable wherever a dismiss callback is expected; a null dialog is
 * ignored.
 */
package com.dorridex.infinity.ui.landing

import com.dorridex.core_design.dialog.FxRatesAlertDialog

/**
 * Dismiss the FX-rates alert dialog
 */
internal object DismissDialogLambda : (FxRatesAlertDialog?) -> Unit {
    override fun invoke(dialog: FxRatesAlertDialog?) {
        dialog?.dismiss()
    }
}
