/*
 * Groups four optional texts, each null by default, so callers can pass any subset by name.
 */
package com.dorridex.infinity.domain.model

data class CountrySelectionDomainModel(
    val countryQuestionText :String? = null,
    val countrySelectionWarningText: String? = null,
    val languageSelectionText:String? = null,
    val welcomeText:String? = null
)
