/*
 * Holds a service response header's optional response and requester contexts, both null by
 * default.
 */
package com.dorridex.infinity.data.model

data class ServiceResponseHeader (
    val responseContext: ResponseContext? = null,
    val requesterContext: RequesterContext? = null
)
