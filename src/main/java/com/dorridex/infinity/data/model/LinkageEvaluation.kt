/*
 * Holds an optional status and fulfilment flag, both defaulting to null.
 */
package com.dorridex.infinity.data.model

data class LinkageEvaluation(
    val status: String? = null,
    val isFulfilled: Boolean? = null
)
