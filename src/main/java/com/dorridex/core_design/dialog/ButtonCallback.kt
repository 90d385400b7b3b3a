package com.dorridex.core_design.dialog

/**
 * Receives button click events from a [BaseDialog]
 */
interface ButtonCallback {

    /**
     * To be invoked when button click event happens
     *
     * @param dialog The dialog where the event happen
     * @param buttonIndex Index of the button that is being clicked
     */
    fun onButtonClick(dialog: BaseDialog, buttonIndex: Int)
}
