/*
 * Holds four nullable Strings describing a hero banner, without any JSON key renaming.
 */
package com.dorridex.infinity.data.model

data class HeroBanner(
    val country: String?,
    val channel: String?,
    val category: String?,
    val locale: String?
)
