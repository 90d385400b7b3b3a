/*
 * Wraps a value so that getContentIfNotHandled returns it once and then null, while peekContent
 * always returns it.
 */
package com.dorridex.ekyc.ui.event

open class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    fun peekContent(): T = content
}
