/*
 * Describes one digital solution list entry; every field is optional and defaults to null.
 */
package com.dorridex.infinity.domain.model

data class DigitalSolutionListItem(
    val category: String? = null,
    val logo: String? = null,
    val link: String? = null,
    val title: String? = null
)
