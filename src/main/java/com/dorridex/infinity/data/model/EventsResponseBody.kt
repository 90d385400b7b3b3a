/*
 * Holds a response's optional list of event entries, null when absent.
 */
package com.dorridex.infinity.data.model

data class EventsResponseBody (
    val data: List<EventDataList>? = null
)
