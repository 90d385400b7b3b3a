package com.dorridex.infinity.data.model

import c.b.c.x.c_2

/**
 * Response for BB business Tips
 * */

data class BBBizTipsResponse(
    @field:c_2("serviceResponseBody")
    val serviceResponseBody: ServiceBBResponseBody? = null
)
