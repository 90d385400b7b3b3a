/*
 * Copies a Business's title, view-more title and tooltip text into a BusinessTitleItem for the
 * domain layer.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.Business
import com.dorridex.infinity.domain.model.BusinessTitleItem

fun Business.toBizTitle(): BusinessTitleItem =
    BusinessTitleItem(
        title = title,
        viewMoreTitle = viewMoreTitle,
        toolTipText = toolTipText
    )
