/*
 * Holds image, event link, title and date-time list, all nullable and null by default.
 */
package com.dorridex.infinity.domain.model

data class PWebInformation(
    val mobile_image: String? = null,
    val event_url: String? = null,
    val title: String? = null,
    val date_time: List<DateTimePWeb>? =null

) {
    /**
     * Prints hyphenated field names instead of the underscore property names.
     */
    override fun toString(): String =
        "PWebInformation(mobile-image=$mobile_image, event-url=$event_url, title=$title, date-time=$date_time)"
}
