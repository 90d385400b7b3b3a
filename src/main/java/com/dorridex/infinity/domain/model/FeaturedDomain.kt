/*
 * Pairs an optional title with a nullable list of possibly null banners.
 */
package com.dorridex.infinity.domain.model

data class FeaturedDomain(
    val title: String?= null,
    val banners: List<BannersDomain?>?
)
