/*
 * Copies the response code, span ID and trace ID from a watch-list removal response body, each
 * null if the body is absent.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.BBWatchListRemoveResponse
import com.dorridex.infinity.domain.model.WatchListRemoveItem

fun BBWatchListRemoveResponse.toGetWatchListData(): WatchListRemoveItem =
    WatchListRemoveItem(serviceResponseBody?.responseCode, serviceResponseBody?.spanId, serviceResponseBody?.traceId)
