/*
 * Carries an optional requester context under the JSON key requesterContext.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class JwtRequestBody(
    @SerializedName("requesterContext")
    val requesterContext: JwtRequestContext?
)
