package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Response for BB business Tips
 * */

data class BBBusinessTipTitleResponse(
    @field:SerializedName("Root")
    val Root: RootTitle? = null
)
