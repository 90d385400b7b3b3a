/*
 * Event-list variant of the request header, holding a reassignable BBRequesterContextEventList.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBServiceRequestHeaderEvent(
    @SerializedName("requesterContext")
    var requesterContext: BBRequesterContextEventList
)
