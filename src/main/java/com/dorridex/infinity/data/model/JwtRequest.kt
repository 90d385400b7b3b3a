/*
 * Wraps the loan token parameters under the JSON key tokenParams, which is non-null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtRequest(
    @SerializedName("tokenParams")
    val tokenParams: JwtRequestInfo
)
