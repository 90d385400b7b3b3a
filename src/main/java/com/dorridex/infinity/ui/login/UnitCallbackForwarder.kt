/*
 * Holds a no-argument callback and runs it each time the object is invoked.
 */
package com.dorridex.infinity.ui.login

internal class UnitCallbackForwarder(private val callback: () -> Unit) {
    operator fun invoke() = callback()
}
