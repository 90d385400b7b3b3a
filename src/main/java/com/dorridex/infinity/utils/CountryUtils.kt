/*
 * Keeps the selected market code and maps it to content folders, CMS asset paths, supported
 * languages, string resources and base URLs, falling back to Singapore when the code is missing or
 * unknown. Password rules are checked once per supported country by initPasswordValidity, which
 * fills the countryValidity map that getCountryValidity reads later, so that call must come first.
 * Ten of the eleven per-country validators return null, and only the Vietnam one applies a rule.
 * All state sits in this singleton's mutable fields, shared by every caller.
 */
package com.dorridex.infinity.utils

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import com.dorridex.infinity.domain.model.CountryConfig
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.UserSessionStore
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmField

object CountryUtils {
    @JvmField
    var debugLogging: Boolean = false
    private val singaporeCode = "SG"
    private val indonesiaCode = "ID"
    private val chinaCode = "CN"
    private val hongKongCode = "HK"
    private val malaysiaCode = "MY"
    private val thinaCode = "TH"
    private val gdCode = "GD"
    private val vietnamCode = "VN"
    private val myanmarCode = "MM"
    private val bruneiCode = "BN"
    private val philippinesCode = "PH"
    /**
     * Read by getSelectedCountry, getCmsJsonPath and getCountryValidity's default argument; only
     * getSelectedCountry turns null or empty into DEFAULT_COUNTRY_CODE.
     */
    @JvmField
    var selectedCountry: String? = "SG"
    /**
     * Filled by initPasswordValidity; a missing key and a stored null both read back as null.
     */
    private val countryValidity = hashMapOf<String?, Boolean?>()
    /**
     * Sets the iteration order in initPasswordValidity; every code listed has a branch in each
     * when below.
     */
    private val supportedCountries = listOf(
        singaporeCode,
        indonesiaCode,
        chinaCode,
        hongKongCode,
        malaysiaCode,
        thinaCode,
        vietnamCode,
        myanmarCode,
        gdCode,
        philippinesCode,
        bruneiCode
    )

    // Returns null where no password rule is defined for the country
    private fun validatePassword(country: String?, password: CharArray): Boolean? {
        val passwordString = String(password)

        // Dispatches to one validator per supported code; an unlisted code yields null, the same
        // result as a country with no rule.
        return when (country) {
            indonesiaCode -> validateIndonesiaPassword(passwordString)
            singaporeCode -> validateSingaporePassword(passwordString)
            chinaCode -> validateChinaPassword(passwordString)
            hongKongCode -> validateHongKongPassword(passwordString)
            malaysiaCode -> validateMalaysiaPassword(passwordString)
            thinaCode -> validateThinaPassword(passwordString)
            vietnamCode -> validateVietnamPassword(passwordString)
            myanmarCode -> validateMyanmarPassword(passwordString)
            bruneiCode -> validateBruneiPassword(passwordString)
            philippinesCode -> validatePhilippinesPassword(passwordString)
            gdCode -> validateGDPassword(passwordString)
            else -> null
        }
    }

    private fun validateGDPassword(password: String?): Boolean? {
        return null
    }

    private fun validateIndonesiaPassword(password: String?): Boolean? {
        return null
    }

    private fun validateSingaporePassword(password: String?): Boolean? {
        return null
    }

    private fun validateChinaPassword(password: String?): Boolean? {
        return null
    }

    private fun validateHongKongPassword(password: String?): Boolean? {
        return null
    }

    private fun validateMalaysiaPassword(password: String?): Boolean? {
        return null
    }

    private fun validateThinaPassword(password: String?): Boolean? {
        return null
    }

    private fun validateVietnamPassword(password: String?): Boolean {
        // Needs 8 to 24 characters with at least one digit, one lowercase and one uppercase
        // letter; pattern1 then rejects any character outside A-Z, a-z and 0-9, so "Abcdef12"
        // passes while "Abcdef1!" and "abcdef12" fail.
        val pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,24}$")
        val pattern1 = Pattern.compile("[^a-zA-Z0-9]")
        return pattern.matcher(password).matches() && !pattern1.matcher(password).find()
    }

    private fun validateMyanmarPassword(password: String?): Boolean? {
        return null
    }

    private fun validateBruneiPassword(password: String?): Boolean? {
        return null
    }

    private fun validatePhilippinesPassword(password: String?): Boolean? {
        return null
    }

    fun getSimCountryCode(activity: Activity): String? {
        val telMgr = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // A null or empty SIM ISO gives null; otherwise the code is lowercased, so "SG" becomes
        // "sg" and will not equal the uppercase codes used elsewhere here without converting.
        val simCountry: String? =
            if (telMgr.simCountryIso.isNullOrEmpty()) {
                null
            } else {
                telMgr.simCountryIso.lowercase(Locale.getDefault())
            }

        return simCountry?.lowercase(Locale.getDefault())
    }

    fun getCmsJsonPath(context: Context): String {
        // Pre-login language "vn" becomes the folder name "vi"; only Vietnam appends it, so VN
        // with "vn" gives "/assets/cms/json/vi" and SG gives "/assets/cms/json".
        val language = LanguageManager.getPreLoginLanguage(context).let {
            if (it.equals("vn", ignoreCase = true)) "vi" else it
        }

        return if (selectedCountry == vietnamCode) {
            "/assets/cms/json/$language"
        } else {
            "/assets/cms/json"
        }
    }

    fun getSelectedCountry(): String {
        // Null or empty selectedCountry returns DEFAULT_COUNTRY_CODE, "SG".
        return selectedCountry?.takeIf { it.isNotEmpty() } ?: AppConstants.DEFAULT_COUNTRY_CODE
    }

    fun getCountryFolder(country: String = getSelectedCountry()): String {
        // Vietnam, Myanmar, Brunei, Philippines and GD share the "branches" folder; any unknown
        // code gets "singapore".
        return when (country) {
            singaporeCode -> "singapore"
            indonesiaCode -> "indonesia"
            chinaCode -> "china"
            hongKongCode -> "hong_kong"
            malaysiaCode -> "malaysia"
            thinaCode -> "thailand"
            vietnamCode -> "branches"
            myanmarCode -> "branches"
            bruneiCode -> "branches"
            philippinesCode -> "branches"
            gdCode -> "branches"
            else -> "singapore"
        }
    }

    /**
     * Returns the localized string resource for a representational country or current selected country.
     */
    fun getLocalizedString(
        context: Context,
        countryKey: String = getCountryFolder()
    ): String {
        val countryKeyResId =
            context.resources.getIdentifier(countryKey, "string", context.packageName)
        // The check uses the selected country, not countryKey: for Vietnam an empty string is
        // returned without reading resources; otherwise countryKey must name an existing string
        // resource, since getIdentifier returns 0 for an unknown name and getString then throws
        // Resources.NotFoundException.
        val translatedCountryName: String =
            if (getSelectedCountry() == vietnamCode) "" else context.getString(countryKeyResId)

        return translatedCountryName
    }

    /**
     * Returns the localized string resource for a specific key.
     */
    fun getStringByKey(
        context: Context,
        countryKey: String
    ): String {
        // countryKey must name an existing string resource; an unknown name gives id 0 and
        // getString throws Resources.NotFoundException.
        val countryKeyResId =
            context.resources.getIdentifier(countryKey, "string", context.packageName)
        val translatedCountryName: String = context.getString(countryKeyResId)

        return translatedCountryName
    }

    fun getBaseUrl(countryCode: String): String {
        // Returns the environmentBaseUrl of the first AppConfig.countries entry with exactly this
        // code, or an empty string when none matches.
        return AppConfig.countries.find { it.countryCode == countryCode }?.environmentBaseUrl ?: ""
    }

    /**
     * Returns list of country codes that support branches functionality.
     */
    val branchCountryCodes: List<String>
        get() = listOf(
            vietnamCode, myanmarCode,
        )

    fun getLanguages(country: String = getSelectedCountry()): List<String> {
        // Unknown codes get English and Chinese; "vn" here is the value getCmsJsonPath rewrites to
        // "vi".
        return when (country) {
            indonesiaCode -> listOf("en", "in", "zh")
            singaporeCode -> listOf("en", "zh")
            chinaCode -> listOf("en", "zh")
            hongKongCode -> listOf("en", "zh", "tw")
            malaysiaCode -> listOf("en", "zh")
            thinaCode -> listOf("en", "th", "zh")
            vietnamCode -> listOf("en", "vn", "zh") // Vietnam supports English, Vietnamese, and Chinese
            myanmarCode -> listOf(
                "en",
                "zh"
            )
            bruneiCode -> listOf(
                "en",
                "zh"
            )
            philippinesCode -> listOf(
                "en",
                "zh"
            )
            gdCode -> listOf(
                "en",
                "vn",
                "zh"
            )
            else -> listOf("en", "zh")
        }
    }

    /**
     * Null until initPasswordValidity has run, and afterwards still null for countries whose
     * validator returns null.
     */
    fun getCountryValidity(country: String? = selectedCountry): Boolean? {
        return countryValidity[country]
    }

    fun initPasswordValidity(pwd: CharArray, userSessionStore: UserSessionStore?) {
        // With biometrics enabled every supported country is marked valid without reading pwd;
        // otherwise each country is validated separately.
        if (userSessionStore?.isBiometricEnabled() == true) {
            for (country in supportedCountries) {
                countryValidity[country] = true
            }
        } else {
            for (country in supportedCountries) {
                countryValidity[country] = validatePassword(country, pwd)
            }
        }
        // Runs only after the loops, because validatePassword reads pwd once per country.
        pwd.clearChars()
    }
}
