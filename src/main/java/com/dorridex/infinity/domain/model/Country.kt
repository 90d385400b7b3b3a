/*
 * Describes one country; only isSelected is mutable, yet it still counts in equals and hashCode.
 */
package com.dorridex.infinity.domain.model

data class Country(
    val visible: Boolean,
    val name: String,
    val code: String,
    val languageOptions: List<String>,
    var isSelected: Boolean
)
