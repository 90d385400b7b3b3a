/*
 * Turns country-config JSON strings held in AppConfig2 into CountryConfig lists and selects the
 * one for a server and country. Outside the "prod" environment the list is looked up by server URL
 * in a map merged from four JSON sources, falling back to the primary JSON; in prod the primary
 * JSON is always used. applySelectedServer writes the chosen config and its URLs into AppConfig
 * and into shared preferences.
 */
package com.dorridex.infinity.utils

import com.google.gson.Gson
import com.dorridex.infinity.domain.model.CountryConfig
import com.dorridex.infinity.prefs.SharedPrefsStore

class EnvironmentConfigRepository(
    private val sharePreferences: SharedPrefsStore
) {

    /**
     * Map addition lets later maps win on duplicate keys, so a base URL in legacyUrl overrides the
     * same key from tertiary, secondary and primary.
     */
    private fun buildConfigMap(): Map<String, List<CountryConfig>> {
        with(AppConfig2) {
            val primaryMap = parseConfigMap(countryConfigJson)
            val secondaryMap = parseConfigMap(secondaryUrl)
            val tertiaryMap = parseConfigMap(tertiaryUrl)
            val legacyMap = parseConfigMap(legacyUrl)

            return primaryMap + secondaryMap + tertiaryMap + legacyMap

        }
    }

    private fun parseCountryConfigs(json: String): List<CountryConfig> {
        // Turns the HTML-escaped quote entity back into literal quotes before Gson parses the
        // array.
        val cleanedJson = json.replace("&#34;", "\"")
        return Gson().fromJson(cleanedJson, Array<CountryConfig>::class.java).toList()
    }

    private fun findCountryConfig(selectedServerUrl: String): CountryConfig? {
        val allConfigs = getCountryConfigs(selectedServerUrl)
        // AppConfig.countries is filled only while it is empty, so the first list loaded stays
        // there.
        if (AppConfig.countries.isEmpty()) {
            AppConfig.countries = allConfigs
        }

        // A null or blank stored code falls back to AppConstants.DEFAULT_COUNTRY_CODE.
        val storedCode = sharePreferences.getCountryConfig().takeIf { !it.isNullOrBlank() }
        val targetCode = storedCode ?: AppConstants.DEFAULT_COUNTRY_CODE

        return allConfigs.firstOrNull { it.countryCode == targetCode }
    }


    /**
     * Every base URL maps to the whole list from the same JSON: configs A (url u1) and B (url u2)
     * give {u1: [A, B], u2: [A, B]}; repeated URLs collapse into one key.
     */
    private fun parseConfigMap(json: String?): Map<String, List<CountryConfig>> {
        if (json.isNullOrBlank()) return emptyMap()
        val configs = parseCountryConfigs(json)
        return configs.associateBy { it.environmentBaseUrl }
            .mapValues { configs }
    }

    /**
     * Reads only the primary JSON, keyed by the current AppConfig.baseUrl; matches the code
     * case-insensitively and returns an empty string when nothing matches.
     */
    fun getCountryName(countryCode: String): String {
        val configMap = parseConfigMap(AppConfig2.countryConfigJson)
        val config = configMap[AppConfig.baseUrl]
            ?.find { it.countryCode.equals(countryCode, true) }
        return config?.country.orEmpty()
    }

    fun getCountryConfigs(selectedServerUrl: String): List<CountryConfig> {
        with(AppConfig2)  {
            val defaultConfigs = parseCountryConfigs(countryConfigJson)
            // In prod, selectedServerUrl is ignored.
            return if (environment != "prod") {
                buildConfigMap().getOrDefault(selectedServerUrl, defaultConfigs)
            } else {
                defaultConfigs
            }
        }
    }

    /**
     * Returns an empty string when the list for the stored URL has no default-country entry.
     */
    fun getEnvironmentBaseUrl(): String {
        val currentUrl = sharePreferences.getUpdatedEnvironmentBaseUrl()
        val countryConfigs = getCountryConfigs(currentUrl)
        return countryConfigs.find {
            it.countryCode == AppConstants.DEFAULT_COUNTRY_CODE
        }?.environmentBaseUrl.orEmpty()
    }

    fun applySelectedServer(selectedServerUrl: String) {
        // Returns without changing anything when no config matches the stored or default country
        // code.
        val config = findCountryConfig(selectedServerUrl) ?: return
        val baseUrl = config.environmentBaseUrl
        val pwebUrl = config.pwebBaseUrl

        AppConfig.countryConfig = config
        AppConfig.baseUrl = baseUrl
        AppConfig.defaultUrl = pwebUrl
        sharePreferences.setUpdatedEnvironmentBaseUrl(baseUrl)
        sharePreferences.setPwebBaseUrl(pwebUrl)
    }


}
