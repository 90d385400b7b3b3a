/*
 * Data class of two non-null strings, both required at construction.
 */
package com.dorridex.infinity.domain.model.onboarding

data class IntroductionPageDomain(
    val image: String,
    val text: String
)
