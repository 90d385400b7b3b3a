/*
 * Process-wide on/off flag, readable as a plain static field from Java and writable through
 * setEnabled.
 */
package com.dorridex.infinity.plugins.linkage

object SoftTokenSuppressState {

    @JvmField
    var enabled = false

    fun setEnabled(enabled: Boolean) {
        SoftTokenSuppressState.enabled = enabled
    }

}
