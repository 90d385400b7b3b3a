/*
 * Calls the Boolean callback with false each time run is invoked.
 */
package com.dorridex.infinity.ui.login

class ShowFalseCallback(
    private val callback: (Boolean) -> Unit
) {

    fun run() {
        callback(false)
    }
}
