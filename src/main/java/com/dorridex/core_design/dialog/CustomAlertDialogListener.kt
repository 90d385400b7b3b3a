package com.dorridex.core_design.dialog

/**
 * which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; dialog is the CustomAlertDialog2
 * wrapper.
 */
interface CustomAlertDialogListener {
    /**
     * Called when following button of custom dialog are clicked
     *
     * @param dialog the dialog clicked
     * @param which clicked view: positive / negative
     */
    fun onButtonClicked(
        dialog: CustomAlertDialog2,
        which: Int,
    )
}
