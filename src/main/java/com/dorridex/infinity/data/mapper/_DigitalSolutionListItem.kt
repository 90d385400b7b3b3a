/*
 * Maps each DigitalApps entry to a DigitalSolutionListItem carrying its category, logo, link and
 * title, in the same order as the input list.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.DigitalApps
import com.dorridex.infinity.domain.model.DigitalSolutionListItem

fun List<DigitalApps>.toGetDigitalAppsListData(): List<DigitalSolutionListItem> {
    return this.map {
        DigitalSolutionListItem(
            category = it.category,
            logo = it.logo,
            link = it.link,
            title = it.title
        )
    }
}
