package com.dorridex.infinity.utils

import com.dorridex.infinity.navigation.LanguageCatalog
import java.util.Locale

/**
 * The country and language the app runs in, and the password-case policy the blackout features
 * switch on.
 */
object AppSettings {

    var passwordCasePolicyEnabled = false

    fun deviceCountry(): String? = CountryUtils.selectedCountry

    /**
     * The catalog code of the default locale, which the language switch sets; null when the
     * catalog has none for it.
     */
    fun deviceLanguage(): String? = LanguageCatalog().findLanguageCodeForLocale(Locale.getDefault())
}
