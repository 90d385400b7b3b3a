/*
 * Wraps an optional decline action so that invoking it when the action is null does nothing.
 */
package com.dorridex.infinity.navigation

internal class DeclineCallback(private val onDecline: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onDecline?.invoke()
    }
}
