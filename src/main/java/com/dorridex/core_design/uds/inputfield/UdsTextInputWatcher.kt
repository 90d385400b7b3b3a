package com.dorridex.core_design.uds.inputfield

import android.text.Editable
import android.text.TextWatcher

class UdsTextInputWatcher(private val layout: UdsTextInputLayout) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // Do not refresh counter before text changes.
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Do not refresh counter while text changes.
    }

    /**
     * Only this callback acts, once the edit is final; refreshing before requestLayout lets the
     * next pass measure the updated counter.
     */
    override fun afterTextChanged(editable: Editable?) {
        // Update the counter after text changes.
        layout.refreshCounter()

        // Re-measure the layout after the text change.
        layout.requestLayout()
    }
}
