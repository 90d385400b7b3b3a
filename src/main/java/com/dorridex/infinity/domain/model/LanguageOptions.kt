/*
 * Pairs a language code with a mutable selected flag, so selection can change without copying the
 * object.
 */
package com.dorridex.infinity.domain.model

data class LanguageOptions
(
    val languageCode: String,
    var isSelected: Boolean
){
}
