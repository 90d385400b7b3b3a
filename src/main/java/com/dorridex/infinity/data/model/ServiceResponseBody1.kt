package com.dorridex.infinity.data.model

/**
 * A missing data key leaves the list null rather than empty.
 */
data class ServiceResponseBody1 (
    val data: List<EventDataList>? = null
)
