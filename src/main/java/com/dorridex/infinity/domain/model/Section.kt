/*
 * Pairs a required template string with a required title string.
 */
package com.dorridex.infinity.domain.model

data class Section(
    val template: String,
    val title: String
)
