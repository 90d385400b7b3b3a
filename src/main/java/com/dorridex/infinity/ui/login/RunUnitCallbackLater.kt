/*
 * Calling run invokes the stored callback directly on the caller's thread.
 */
package com.dorridex.infinity.ui.login

class RunUnitCallbackLater(
    private val callback: () -> Unit
) {

    fun run() {
        callback()
    }
}
