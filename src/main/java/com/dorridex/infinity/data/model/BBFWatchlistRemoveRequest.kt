/*
 * Gson writes this as a JSON object with a serviceRequestBody and a serviceRequestHeader, and both
 * can be reassigned after construction.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBFWatchlistRemoveRequest (
    @SerializedName("serviceRequestBody")
    var serviceRequestBody: BBFWatchlistRemoveRequestBody,
    @SerializedName("serviceRequestHeader")
    var serviceRequestHeader: BBFWatchlistRemoveRequestHeader
)
