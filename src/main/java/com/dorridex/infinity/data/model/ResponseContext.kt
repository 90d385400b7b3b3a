/*
 * Holds a response's status fields; only statusCode can be reassigned after construction.
 */
package com.dorridex.infinity.data.model

data class ResponseContext(
    var statusCode: String? = null,
    val statusDescription: String? = null,
    val responseDateTime: String? = null
)
