/*
 * Gson maps the "text" and "enable" keys onto the announcement and its flag.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Announcement(
        @SerializedName("text") val text : String,
        @SerializedName("enable") val enable : Boolean
)
