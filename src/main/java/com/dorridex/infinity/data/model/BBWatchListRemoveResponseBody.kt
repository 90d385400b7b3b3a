/*
 * Removal response body made of three nullable strings: responseCode, spanId and traceId.
 */
package com.dorridex.infinity.data.model

data class BBWatchListRemoveResponseBody (
    val responseCode: String?,
    val spanId: String?,
    val traceId: String?
)
