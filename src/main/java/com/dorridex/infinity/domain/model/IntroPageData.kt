/*
 * Pairs an intro page's text with its image, and is Serializable so it can go through Java object
 * serialization.
 */
package com.dorridex.infinity.domain.model

import java.io.Serializable

data class IntroPageData
(
    val text: String,
    val image: String
) : Serializable
