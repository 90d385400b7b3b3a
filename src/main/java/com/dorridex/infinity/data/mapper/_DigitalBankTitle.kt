/*
 * Projects a Digital onto a DigitalListItemTitle, keeping only its title and view-more title.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.Digital
import com.dorridex.infinity.domain.model.DigitalListItemTitle

fun Digital.toDigitalTitle(): DigitalListItemTitle =
    DigitalListItemTitle(
        title = title,
        viewMoreTitle = viewMoreTitle
    )
