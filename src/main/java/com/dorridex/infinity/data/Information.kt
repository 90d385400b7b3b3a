/*
 * Gson model for one information entry whose hyphenated JSON keys map onto underscore properties;
 * every field is nullable and defaults to null, so absent keys stay null.
 */
package com.dorridex.infinity.data

import com.google.gson.annotations.SerializedName

data class Information(
    @SerializedName("date-time") val date_time: List<DateTime>? = null,
    @SerializedName("event-url") val event_url: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("mobile-image") val mobile_image: String? = null,
    @SerializedName("title") val title: String? = null
) {
    // Uses the JSON key names rather than the property names
    override fun toString(): String =
        "Information(date-time=$date_time, event-url=$event_url, link=$link, mobile-image=$mobile_image, title=$title)"
}
