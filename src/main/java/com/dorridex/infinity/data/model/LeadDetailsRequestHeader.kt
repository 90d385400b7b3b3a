/*
 * Gson nests the context object under the JSON key requesterContext.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LeadDetailsRequestHeader(
    @SerializedName("requesterContext")
    val requesterContext: LeadDetailsRequestContext
)
