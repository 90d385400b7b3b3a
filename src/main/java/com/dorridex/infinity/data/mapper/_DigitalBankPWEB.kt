/*
 * Builds a DigitalSolutionPWEBItem from a ContentBlock by copying its description, image and
 * title, and passes the items value straight through without mapping it.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.ContentBlock
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem

fun ContentBlock.toDigitalPWEB(): DigitalSolutionPWEBItem {
    return DigitalSolutionPWEBItem(
        description = description,
        image = image,
        title = title,
        items = items
    )
}
