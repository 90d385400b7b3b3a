package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.Information
import com.dorridex.infinity.domain.model.DateTimePWeb
import com.dorridex.infinity.domain.model.PWebInformation

/**
 * A null date_time gives an empty list, so information is never null.
 */
fun Information.toGetHomeEventPWebListData(): PWebInformation {
    return PWebInformation(
        mobileImage = mobile_image,
        eventUrl = event_url,
        eventTitle = title,
        information = date_time?.map {
            DateTimePWeb(
                date = it.date,
                time = it.time
            )
        } ?: mutableListOf()
    )
}
