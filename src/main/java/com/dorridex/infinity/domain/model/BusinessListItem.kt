/*
 * Every field defaults to null, so BusinessListItem() builds an empty item.
 */
package com.dorridex.infinity.domain.model

data class BusinessListItem(
    val title: String? = null,
    val image: String? = null,
    val link: String? = null
)
