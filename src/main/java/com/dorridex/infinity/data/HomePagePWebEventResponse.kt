/*
 * Gson model holding a list of Root entries read from the "Root" JSON key.
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName

data class HomePagePWebEventResponse(
    @SerializedName("Root")     val Root: List<Root>
)
