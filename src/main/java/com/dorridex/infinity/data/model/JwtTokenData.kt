/*
 * Reads the jwt string from a response, and it stays null when the key is absent.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtTokenData(
    @SerializedName("jwt")
    val jwt: String?
)
