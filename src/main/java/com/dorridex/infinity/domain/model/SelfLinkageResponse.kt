/*
 * Holds response fields that are all nullable and null by default; only header can be reassigned.
 */
package com.dorridex.infinity.domain.model

class SelfLinkageResponse(
    val statusCode: String? = null,
    val statusDescription: String? = null,
    val status: String? = null,
    val isFulfilled: Boolean? = null,
    var header: String? = null
)
