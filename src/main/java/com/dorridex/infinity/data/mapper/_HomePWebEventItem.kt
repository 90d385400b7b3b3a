/*
 * Converts an Information event into a PWebInformation by copying its image, URL and title and
 * turning each date_time entry into a DateTimePWeb.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.Information
import com.dorridex.infinity.domain.model.DateTimePWeb
import com.dorridex.infinity.domain.model.PWebInformation

fun Information.toGetHomeEventPWebListData(): PWebInformation {
    return PWebInformation(
        mobile_image = mobile_image,
        event_url = event_url,
        title = title,
        date_time = date_time?.map {
            // A null date_time becomes an empty list, so the result always carries a list of
            // dates.
            DateTimePWeb(
                date = it.date,
                time = it.time
            )
        } ?: mutableListOf()
    )
}
