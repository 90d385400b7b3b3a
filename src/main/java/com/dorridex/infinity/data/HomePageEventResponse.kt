package com.dorridex.infinity.data

import c.b.c.x.SerializedName
import com.dorridex.infinity.domain.model.Root

/**
 * The annotation binds the capitalised JSON key "Root" to a single object.
 */
data class HomePageEventResponse(
    @SerializedName("Root")
    val Root: Root
)
