/*
 * Holds an optional country code serialized under the key countryCode.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtRequestContext(
    @SerializedName("countryCode")
    val countryCode: String?
)
