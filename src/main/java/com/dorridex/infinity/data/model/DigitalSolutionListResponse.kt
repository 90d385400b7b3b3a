/*
 * Pairs an optional header and body, both defaulting to null.
 */
package com.dorridex.infinity.data.model

data class DigitalSolutionListResponse(
    val serviceResponseHeader: ServiceResponseHeader? = null,

    val serviceResponseBody: ServiceDigitalSolutionResponseBody? = null
)
