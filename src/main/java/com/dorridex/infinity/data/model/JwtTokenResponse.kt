/*
 * Gson model of a service response, pairing an optional header with nullable token data.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtTokenResponse(
    @SerializedName("serviceResponseHeader")
    val serviceResponseHeader: ServiceResponseHeader? = null,
    val serviceResponseBody: JwtTokenData?
)
