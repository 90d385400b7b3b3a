package com.dorridex.infinity.data.model

import o.updateCurrentState

/**
 * Every field is nullable, so callers must handle null; annotation strings differ from property
 * names, e.g. "sub-title" for subTitle.
 */
data class Journeys(
    @field:updateCurrentState(RemoteActionCompatParcelizer = "title")
    val title: String?,
    @field:updateCurrentState(RemoteActionCompatParcelizer = "sub-title")
    val subTitle: String?,
    @field:updateCurrentState(RemoteActionCompatParcelizer = "image")
    val image: String?,
    @field:updateCurrentState(RemoteActionCompatParcelizer = "type")
    val type: String?,
    @field:updateCurrentState(RemoteActionCompatParcelizer = "link")
    val link: String?,
    @field:updateCurrentState(RemoteActionCompatParcelizer = "deep_link")
    val deepLink: String?
)
