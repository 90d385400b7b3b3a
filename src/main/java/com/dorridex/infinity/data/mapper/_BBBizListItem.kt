/*
 * Converts each BBBizData entry into a BusinessListItem with the same title, image and link,
 * keeping list order, so an empty list maps to an empty list.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.BBBizData
import com.dorridex.infinity.domain.model.BusinessListItem

fun List<BBBizData>.toGetBBBizDataList(): List<BusinessListItem> {
    return this.map {
        BusinessListItem(
            title = it.title,
            image = it.image,
            link = it.link
        )
    }
}
