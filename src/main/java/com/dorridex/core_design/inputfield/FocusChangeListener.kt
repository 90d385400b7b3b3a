/*
 * Callback receiving one flag that says whether focus was gained or lost.
 */
package com.dorridex.core_design.inputfield

interface FocusChangeListener {
    fun onFocusChange(isFocus: Boolean)
}
