/*
 * Maps between short language codes, Java locales and localized language names for the supported
 * languages. Each entry pairs a code with a locale whose country is CountryUtils.selectedCountry
 * and with a string resource naming the language. Each lookup scans the list in order and takes
 * the first match. When nothing matches, it falls back to script tags in the locale string, to
 * English, or to null, depending on the method.
 */
package com.dorridex.infinity.navigation

import android.content.Context
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.util.CountryCode
import com.dorridex.infinity.utils.CountryUtils
import java.util.Locale

class LanguageCatalog {

    /**
     * The country is read when the catalog is constructed, so an existing catalog does not follow
     * later changes to selectedCountry.
     */
    private val englishEntry        = Triple("en", Locale("en", CountryUtils.selectedCountry), R.string.english)
    private val chineseEntry        = Triple("zh", Locale("zh", CountryUtils.selectedCountry), R.string.chinese)
    private val traditionalChineseEntry = Triple("tw", Locale("tw", CountryUtils.selectedCountry), R.string.traditional_chinese)
    private val vietnameseEntry     = Triple("vn", Locale("vi", CountryUtils.selectedCountry), R.string.vietnamese)
    private val indonesianEntry     = Triple("in", Locale("id", CountryUtils.selectedCountry), R.string.bahasa_indonesia)
    private val thaiEntry           = Triple("th", Locale("th", CountryUtils.selectedCountry), R.string.thai)

    private val languages = listOf(
        englishEntry,
        chineseEntry,
        traditionalChineseEntry,
        vietnameseEntry,
        indonesianEntry,
        thaiEntry
    )

    fun formatLanguageLabel(context: Context, preLoginLanguage: String): String {
        // The VN name, compared ignoring case, becomes vi, and every other value passes through
        // unchanged. The whole filled resource is then uppercased.
        val language = if (preLoginLanguage.equals(CountryCode.VN.name, true)) "vi" else preLoginLanguage

        return context.getString(
            R.string.two_string_with_hyphen,
            SharedPrefsStore(context).getCountryConfig(),
            language
        ).uppercase()
    }

    fun findLanguageCodeForLocale(locale: Locale): String? {
        // Matching uses only language and country, so variants and scripts are ignored. For
        // example, zh_TW_#Hant with a selected country of SG matches no entry, then falls through
        // to the Hant check and yields tw.
        return languages.find { it.second == Locale(locale.language, locale.country) }?.first
            ?: when {
                locale.toString().contains("Hant") -> traditionalChineseEntry.first
                locale.toString().contains("Hans") -> chineseEntry.first
                else -> null
            }
    }

    /**
     * @param locale Locale to be matched against language list
     */
    fun findLanguageCode(locale: Locale): String? {
        return languages.find { it.second == Locale(locale.language, locale.country) }?.first
            ?: when {
                locale.toString().contains("Hant") -> traditionalChineseEntry.first
                locale.toString().contains("Hans") -> chineseEntry.first
                // Unlike findLanguageCodeForLocale, any locale whose string form contains vi
                // anywhere maps to the Vietnamese code vn.
                locale.toString().contains("vi")   -> vietnameseEntry.first
                else -> null
            }
    }

    /**
     * @param context to access Android resources
     * @param languageName Language name
     * @return The two-letter language code associated with languageName, or null if there is no match.
     */
    fun findLanguageCodeByName(context: Context, languageName: String): String? {
        // The comparison uses the name resolved from the context's resources, so a match depends
        // on the language of that context.
        return languages.firstOrNull { languageName == context.resources.getString(it.third) }?.first
    }

    /**
     * @param langCode The 2 letter language code
     * @return The display name of the language.
     */
    fun getLanguageDisplayName(context: Context, langCode: String): String {
        val lower = langCode.lowercase(Locale.getDefault())
        // vn matches entry codes, vi matches each entry locale's language, and any other value
        // matches entry codes. For example, ZH lowers to zh and shows R.string.chinese, while an
        // unknown code shows English.
        return context.getString(
            languages
                .find { (if (lower == "vn") it.first else if (lower == "vi") it.second.language else it.first) == lower }
                ?.third
                ?: R.string.english
        )
    }

    /**
     * @param langCode The 2 letter language code
     * @return The Locale object associated with the given language code.
     */
    fun getLocaleForCode(langCode: String): Locale {
        // Uses the same lookup as getLanguageDisplayName. An unmatched code yields Locale.ENGLISH,
        // which has no country.
        val lower = langCode.lowercase(Locale.getDefault())
        return languages
            .find { (if (lower == "vn") it.first else if (lower == "vi") it.second.language else it.first) == lower }
            ?.second
            ?: Locale.ENGLISH
    }
}
