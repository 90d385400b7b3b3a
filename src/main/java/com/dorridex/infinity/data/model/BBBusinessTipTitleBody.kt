package com.dorridex.infinity.data.model

import c.b.c.x.c_2

/**
 * limit becomes 3 only when omitted; an explicit null is kept as null.
 */
data class BBBusinessTipTitleBody(
    @field:c_2("limit")
    val limit: Int? = 3,
    @field:c_2("industries")
    val industries: List<String>? = null,
    @field:c_2("categories")
    val categories: List<String>? = null
)
