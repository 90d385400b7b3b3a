/*
 * With no @SerializedName, Gson matches JSON keys to the property names, and any key that is
 * absent leaves its null default.
 */
package com.dorridex.infinity.data.model

data class BBFXRatesWatchListResponse(
    val serviceResponseHeader: ServiceResponseHeader? = null,
    val serviceResponseBody: List<FXWatchListItemServiceResponseBody>? = null
)
