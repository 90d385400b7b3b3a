/*
 * serviceRequestBody nests JwtRequest with the loan parameters, while serviceRequestHeader nests
 * JwtRequestBody with the country context, and both may be null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtTokenRequest(
    @SerializedName("serviceRequestBody")
    val serviceRequestBody: JwtRequest?,
    @SerializedName("serviceRequestHeader")
    val serviceRequestHeader: JwtRequestBody?
)
