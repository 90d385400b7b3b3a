/*
 * Bundles an event body and header under explicit JSON keys; both are mutable vars, so they can be
 * replaced after construction.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class HomeEventRequest(
    @SerializedName("serviceRequestBody")
    var serviceRequestBody: BBServiceRequestBodyEvent,
    @SerializedName("serviceRequestHeader")
    var serviceRequestHeader: BBServiceRequestHeaderEvent
)
