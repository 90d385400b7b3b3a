package com.dorridex.infinity.data.model

import c.b.c.x.c_2

/**
 * All three fields may be null, so callers must handle a missing image, link or title.
 */
data class BBBizData(
    @field:c_2("image")
    val image: String? = null,
    @field:c_2("link")
    val link: String? = null,
    @field:c_2("title")
    val title: String? = null
)
