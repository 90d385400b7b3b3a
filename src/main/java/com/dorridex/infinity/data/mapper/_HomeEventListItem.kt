/*
 * Maps each EventDataList entry to a HomeEventListItem with the same date, time, title, type and
 * link, keeping list order.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.EventDataList
import com.dorridex.infinity.domain.model.HomeEventListItem

fun List<EventDataList>.toGetHomeEventListData(): List<HomeEventListItem> {
    return this.map {
        HomeEventListItem(
            date = it.date,
            link = it.link,
            time = it.time,
            title = it.title,
            type = it.type
            )
    }
}
