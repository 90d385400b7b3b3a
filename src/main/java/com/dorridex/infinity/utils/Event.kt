package com.dorridex.infinity.utils

/**
 * Wraps a value so it is handed out once: the first getContentIfNotHandled call returns it and
 * every later call returns null.
 */
open class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
