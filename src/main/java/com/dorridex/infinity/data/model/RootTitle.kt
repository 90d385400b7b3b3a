/*
 * Gson wrapper whose one property is read from the "business" key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class RootTitle(
    @SerializedName("business")
    val business: Business
)
