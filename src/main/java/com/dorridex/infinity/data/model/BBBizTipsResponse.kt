package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Response for BB business Tips
 * */

data class BBBizTipsResponse(
    @field:SerializedName("serviceResponseBody")
    val serviceResponseBody: ServiceBBResponseBody? = null
)
