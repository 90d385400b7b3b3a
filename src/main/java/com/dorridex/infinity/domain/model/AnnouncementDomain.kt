/*
 * Immutable value pairing announcement text with a required enable flag.
 */
package com.dorridex.infinity.domain.model

data class AnnouncementDomain(
    val text: String,
    val enable: Boolean
)
