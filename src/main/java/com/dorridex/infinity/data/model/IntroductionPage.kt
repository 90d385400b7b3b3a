/*
 * Pairs an optional text with an optional image string for one introduction page.
 */
package com.dorridex.infinity.data.model

data class IntroductionPage(
    val text: String?,
    val image: String?
)
