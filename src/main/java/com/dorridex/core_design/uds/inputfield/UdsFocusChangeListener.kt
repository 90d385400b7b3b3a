/*
 * Callback that receives whether the field now has focus.
 */
package com.dorridex.core_design.uds.inputfield

interface UdsFocusChangeListener {
    fun onFocusChanged(hasFocus: Boolean)
}
