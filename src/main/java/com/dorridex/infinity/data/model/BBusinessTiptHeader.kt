/*
 * Header whose reassignable requesterContext is nullable and defaults to null, unlike
 * BBServiceRequestHeader.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBusinessTiptHeader(
    @SerializedName("requesterContext")
    var requesterContext: BBRequesterContext? = null
)
