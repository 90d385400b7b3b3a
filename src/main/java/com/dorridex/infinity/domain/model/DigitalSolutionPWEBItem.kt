/*
 * Groups description, image and title strings with a nested content block from the data layer.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.DigitalSolutionContentBlockItem

/**
 * All fields default to null, so a no-argument construction is valid.
 */
data class DigitalSolutionPWEBItem(
    val description: String? = null,
    val image: String? = null,
    val title: String? = null,
    val items: DigitalSolutionContentBlockItem? = null
)
