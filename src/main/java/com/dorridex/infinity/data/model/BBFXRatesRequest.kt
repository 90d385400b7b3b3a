/*
 * Pairs a BBServiceRequestBody with a BBServiceRequestHeader under the JSON keys
 * serviceRequestBody and serviceRequestHeader, and both stay reassignable.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBFXRatesRequest(
    @SerializedName("serviceRequestBody")
    var serviceRequestBody: BBServiceRequestBody,
    @SerializedName("serviceRequestHeader")
    var serviceRequestHeader: BBServiceRequestHeader
)
