/*
 * The states a UdsTextField can be set to; only Error carries data, the message to show.
 */
package com.dorridex.core_design.uds.inputfield

sealed class UdsTextFieldState {
    object Default : UdsTextFieldState()
    object Focused : UdsTextFieldState()
    object Filled : UdsTextFieldState()
    class Error(val errorMessage: String): UdsTextFieldState()
    object Disabled : UdsTextFieldState()
}
