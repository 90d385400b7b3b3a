/*
 * Data class of three non-null strings, all required and compared by value.
 */
package com.dorridex.infinity.domain.model.onboarding

data class LinkDomain(
    val title: String,
    val type: String,
    val link: String
)
