/*
 * Wraps a no-argument callback so that run invokes it.
 */
package com.dorridex.infinity.ui.login

class RunUnitCallback(
    private val callback: () -> Unit
) {

    fun run() {
        callback()
    }
}
