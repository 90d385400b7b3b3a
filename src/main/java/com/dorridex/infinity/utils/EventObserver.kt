/*
 * Observer that passes an event's content to the callback only on its first handling, so an event
 * delivered again is not acted on twice; null content is skipped.
 */
package com.dorridex.infinity.utils

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
