/*
 * Holds an optional title and "view more" title for a list item.
 */
package com.dorridex.infinity.domain.model

data class DigitalListItemTitle(
    val title: String? = null,
    val viewMoreTitle: String? = null,
)
