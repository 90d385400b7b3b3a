/*
 * Holds three optional texts; each defaults to null, so callers may omit any.
 */
package com.dorridex.infinity.domain.model

data class BusinessTitleItem(
    val title: String? = null,
    val viewMoreTitle: String? = null,
    val toolTipText: String? = null
)
