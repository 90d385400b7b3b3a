/*
 * Invokes the held no-argument callback each time run is called.
 */
package com.dorridex.infinity.ui.login

class RunUnitCallbackAlt(
    private val callback: () -> Unit
) {

    fun run() {
        callback()
    }
}
