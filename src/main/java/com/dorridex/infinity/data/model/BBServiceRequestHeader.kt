/*
 * Request header holding a requesterContext declared var, so it can be reassigned after
 * construction.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBServiceRequestHeader(
    @SerializedName("requesterContext")
    var requesterContext: BBRequesterContext
)
