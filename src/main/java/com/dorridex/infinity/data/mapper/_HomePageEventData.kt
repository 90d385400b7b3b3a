/*
 * Wraps the event response's Root value unchanged into a HomePageEventData for the domain layer.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.HomePageEventResponse
import com.dorridex.infinity.domain.model.HomePageEventData

fun HomePageEventResponse.toGetHomeEventData(): HomePageEventData =
    HomePageEventData(
        Root = Root
    )
