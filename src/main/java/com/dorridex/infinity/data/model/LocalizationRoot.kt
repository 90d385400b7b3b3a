/*
 * Holds four nullable localized prompt texts read by Gson; the hyphenated JSON keys need
 * SerializedName because they are not valid Kotlin names.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LocalizationRoot(
    @SerializedName("country-question-text") val countryQuestionText: String?,
    @SerializedName("country-selection-warning-text") val countrySelectionWarningText: String?,
    @SerializedName("language-selection-text") val languageSelectionText: String?,
    @SerializedName("welcome-text") val welcomeText: String?
)
