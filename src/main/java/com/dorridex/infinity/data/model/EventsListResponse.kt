/*
 * Pairs a service response header with an events body; either may be null.
 */
package com.dorridex.infinity.data.model

data class EventsListResponse (
    val serviceResponseHeader: ServiceResponseHeader? = null,
    val serviceResponseBody: EventsResponseBody? = null
)
