/*
 * Immutable onboarding button data holding title, type and link strings.
 */
package com.dorridex.infinity.domain.model.onboarding

data class QuickStartButtonDomain (
    val title: String,
    val type : String,
    val link : String
)
