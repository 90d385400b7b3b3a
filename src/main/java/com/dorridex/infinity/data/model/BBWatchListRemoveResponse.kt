/*
 * Watch-list removal response whose header and body both default to null, so either may be absent.
 */
package com.dorridex.infinity.data.model

data class BBWatchListRemoveResponse (
    val serviceResponseHeader: ServiceResponseHeader?=null,
    val serviceResponseBody: BBWatchListRemoveResponseBody?=null
)
