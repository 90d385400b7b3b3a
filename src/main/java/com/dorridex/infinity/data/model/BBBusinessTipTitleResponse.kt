package com.dorridex.infinity.data.model

import c.b.c.x.c_2

/**
 * Response for BB business Tips
 * */

data class BBBusinessTipTitleResponse(
    @field:c_2("Root")
    val Root: RootTitle? = null
)
