/*
 * Pairs an optional service response header and body, each defaulting to null.
 */
package com.dorridex.infinity.data.model

data class UobResponseHeader(
        val serviceResponseHeader: ServiceResponseHeader? = null,
        val serviceResponseBody: ServiceResponseBody? = null,
    )
