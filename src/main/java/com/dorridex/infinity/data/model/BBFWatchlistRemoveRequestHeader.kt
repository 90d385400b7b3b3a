/*
 * Nests one requester context under the JSON key requesterContext, and that field can be
 * reassigned.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBFWatchlistRemoveRequestHeader (
    @SerializedName("requesterContext")
    var requesterContext: BBFWatchlistRemoveContext
)
