/*
 * Calls the Boolean callback with true each time run is invoked.
 */
package com.dorridex.infinity.ui.login

class ShowTrueCallback(
    private val callback: (Boolean) -> Unit
) {

    fun run() {
        callback(true)
    }
}
