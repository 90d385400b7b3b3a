package com.dorridex.infinity.data

import c.b.c.x.SerializedName

/**
 * Unlike HomePageEventResponse, "Root" here is parsed as a list.
 */
data class HomePagePWebEventResponse(
    @SerializedName("Root")     val Root: List<Root>
)
