/*
 * Observes LiveData of Event values and runs the callback only when the event's content has not
 * already been taken by another consumer.
 */
package com.dorridex.ekyc.ui.event

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
