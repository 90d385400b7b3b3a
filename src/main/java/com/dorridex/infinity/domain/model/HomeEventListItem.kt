/*
 * One event list entry whose six string fields are all nullable and default to null.
 */
package com.dorridex.infinity.domain.model

data class HomeEventListItem(
    val date: String? = null,
    val month: String? = null,
    val link: String? = null,
    val time: String? = null,
    val title: String? = null,
    val type: String? = null
)
