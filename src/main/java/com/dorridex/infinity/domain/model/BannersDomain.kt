/*
 * Banner record whose image and title are required, while tags, type and link may be null.
 */
package com.dorridex.infinity.domain.model

data class BannersDomain (
    val image: String,
    val tags: List<String>?,
    val title: String,
    val type: String?,
    val link: String?
)
