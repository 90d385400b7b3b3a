/*
 * Wraps an optional accept action so that invoking it when the action is null does nothing.
 */
package com.dorridex.infinity.navigation

internal class AcceptCallback(private val onAccept: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onAccept?.invoke()
    }
}
