/*
 * Value pair of a label and a link, either of which may be null.
 */
package com.dorridex.infinity.domain.model

data class FxButton(
    val label: String?,
    val link: String?
)
