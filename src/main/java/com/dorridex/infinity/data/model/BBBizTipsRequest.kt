/*
 * Pairs a required body and header, which Gson writes under serviceRequestBody and
 * serviceRequestHeader; both stay mutable.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBBizTipsRequest(

    @field:SerializedName("serviceRequestBody")
    var serviceRequestBody: BBBusinessTipTitleBody,

    @field:SerializedName("serviceRequestHeader")
    var serviceRequestHeader: BBusinessTiptHeader
)
