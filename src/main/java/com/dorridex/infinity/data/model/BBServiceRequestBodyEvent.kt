/*
 * Event request body with a limit sent as a string and an optional industries list that defaults
 * to null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBServiceRequestBodyEvent(
    @SerializedName("limit")
    val limit: String,
    @SerializedName("industries")
    val industries: List<String>?=null
)
