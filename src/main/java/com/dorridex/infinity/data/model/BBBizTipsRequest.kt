package com.dorridex.infinity.data.model

import c.b.c.x.c_2

/**
 * Both parts are required and mutable, so either can be replaced after construction.
 */
data class BBBizTipsRequest(

    @field:c_2("serviceRequestBody")
    var serviceRequestBody: BBBusinessTipTitleBody,

    @field:c_2("serviceRequestHeader")
    var serviceRequestHeader: BBusinessTiptHeader
)
