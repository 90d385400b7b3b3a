/*
 * Gson model pairing optional date and time strings, null when absent.
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName

data class DateTime(
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("time")
    val time: String? = null
)
