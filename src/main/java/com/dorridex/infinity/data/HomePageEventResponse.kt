/*
 * Gson model holding a single Root object read from the "Root" JSON key.
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName
import com.dorridex.infinity.domain.model.Root

data class HomePageEventResponse(
    @SerializedName("Root")
    val Root: Root
)
