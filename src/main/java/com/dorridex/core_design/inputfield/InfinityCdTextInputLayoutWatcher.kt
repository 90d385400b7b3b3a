/*
 * Forwards each completed text change from a TextWatcher to the owning InfinityCdTextInputLayout,
 * leaving the before and during callbacks empty.
 */
package com.dorridex.core_design.inputfield

import android.text.Editable
import android.text.TextWatcher

class InfinityCdTextInputLayoutWatcher(private val inputLayout: com.dorridex.core_design.inputfield.InfinityCdTextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs after the Editable already holds the new text; only the layout is notified, and the
     * Editable is not passed along.
     */
    override fun afterTextChanged(s: Editable?) {
        inputLayout.onInputTextChanged()
    }
}
