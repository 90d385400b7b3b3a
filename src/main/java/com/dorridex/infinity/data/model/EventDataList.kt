/*
 * Holds one event entry read by Gson from the JSON keys date, link, time, title and type.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String that defaults to null.
 */
data class EventDataList(
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("time")
    val time: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null
)
