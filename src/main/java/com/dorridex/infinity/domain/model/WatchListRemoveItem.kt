/*
 * Data class of three nullable strings; equality and copy cover all three.
 */
package com.dorridex.infinity.domain.model

data class WatchListRemoveItem(
    val responseCode: String?,
    val spanId: String?,
    val traceId: String?
)
