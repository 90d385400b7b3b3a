/*
 * Wraps an optional service request header and body, both defaulting to null.
 */
package com.dorridex.infinity.data.model

data class UobRequestHeader(
        val serviceRequestHeader: ServiceRequestHeader? = null,
        val serviceRequestBody: ServiceRequestBody? = null
)
