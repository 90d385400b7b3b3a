/*
 * Fetches localized app text from a web service and turns it into domain models, using a URL path
 * built from the requested country and language. getAppCms fetches once, caches the result in
 * memory and stores the browser title and alert strings in shared preferences.
 * getSharePrefLocalization can then rebuild a partial model from those strings before any fetch
 * has succeeded. getCountrySelection fetches again on every call, from the base URL configured for
 * the requested country. Both fetch methods overwrite the shared languageCode field before making
 * their request.
 */
package com.dorridex.infinity.data.repository

import com.dorridex.infinity.data.model.AppCommonLocalizationRoot
import com.dorridex.infinity.domain.model.AppCommonDomainModel
import com.dorridex.infinity.domain.model.CountrySelectionDomainModel
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.datasource.LocalizationDataSource
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.services.api.PWebService
import com.dorridex.infinity.ui.util.CountryCode
import com.dorridex.infinity.ui.util.LanguageCode
import com.dorridex.infinity.utils.AppConfig
import okhttp3.OkHttpClient
import java.util.Locale

class BBCMSLocalizationRepositoryImpl(val client: OkHttpClient, val sharePreferences: SharedPrefsStore) : LocalizationDataSource {

  private var appCommonDomainModel: AppCommonDomainModel? = null
  private lateinit var languageCode: String

  /**
   * A non-blank code gets a trailing slash ("vi" becomes "vi/"), while a blank one stays empty, so
   * no path segment is added.
   */
  private fun createUrlPath(langCode: String): String {
    return if (langCode.isNotBlank()) {
      "$langCode/"
    } else langCode

  }

  /**
   * Only VN produces a language: "VN" with "vn" in any case gives "vi", and "VN" with "EN" gives
   * "en". SG, MY and unknown countries give "". Country names are matched case-sensitively.
   */
  private fun getLanguageBasedOnCountry(country: String, langCode: String): String {
    return when (country) {
      CountryCode.SG.name -> ""
      CountryCode.MY.name -> ""
      CountryCode.VN.name -> {
        if (langCode.equals(LanguageCode.VN.name, true)) "vi" else langCode.lowercase(Locale.getDefault())
      }
      else -> ""
    }
  }

  /**
   * Null or blank values are skipped, so a previously stored value is kept. These keys must match
   * the ones read in getSharePrefLocalization.
   */
  private fun saveInSharedPreferences(it: AppCommonLocalizationRoot) {
    it.browserTitle.let { bTitle ->
      if (!bTitle.isNullOrBlank()) {
        sharePreferences.putString("INTERNAL_BROWSER_TITLE", bTitle)
      }
    }
    it.externalAlert?.title?.let { externalTitle ->
      if (!externalTitle.isNullOrBlank()) {
        sharePreferences.putString("EXTERNAL_TITLE", externalTitle)
      }
    }

    it.externalAlert?.info?.let { info ->
      if (!info.isNullOrBlank()) {
        sharePreferences.putString("EXTERNAL_INFO", info)
      }
    }

    it.externalAlert?.importantInfoLink?.let { importantInfoLink ->
      if (!importantInfoLink.isNullOrBlank()) {
        sharePreferences.putString("EXTERNAL_INFO_LINK", importantInfoLink)
      }
    }

  }

  override suspend fun getAppCms(request: LocalizationRequest): AppCommonDomainModel {
    languageCode = createUrlPath(getLanguageBasedOnCountry(request.country, request.language))
    // The cache does not depend on the language. After the first success, calls with another
    // country or language still return the first result.
    if (appCommonDomainModel == null) {
      val clientApi = PWebService.create3(client, AppConfig.baseUrl)
      val response = clientApi.getAppCommonLocalization(languageCode)
      // A null response or root throws, which leaves the cache null, so the next call fetches
      // again.
      response?.root?.let { root ->
        //Save in share preferences
        saveInSharedPreferences(root)

        appCommonDomainModel = AppCommonDomainModel(
          browserTitle = root.browserTitle,
          alertTitle = root.externalAlert?.title,
          alertInfo = root.externalAlert?.info,
          alertImportantInfoLink = root.externalAlert?.importantInfoLink,
          warningHeaderTitle = root.infinityAppWarning?.headerTitle,
          warningTitle = root.infinityAppWarning?.warningTitle,
          warningPointsTitle = root.infinityAppWarning?.pointsTitle,
          warningPoint1 = root.infinityAppWarning?.point1,
          warningPoint2 = root.infinityAppWarning?.point2,
          warningPoint3 = root.infinityAppWarning?.point3,
          warningBackgroundImage = root.infinityAppWarning?.backgroundImage,
          warningImage = root.infinityAppWarning?.image

        )

      } ?: run {
        throw Exception("Root object is empty")
      }

    }

    return appCommonDomainModel!!
  }

  override suspend fun getCountrySelection(request: LocalizationRequest): CountrySelectionDomainModel {
    // If no configured country matches, or the list is null, a null base URL is passed on.
    val countrySelectedBaseUrl = AppConfig.countries?.firstOrNull { it.countryCode == request.country }?.environmentBaseUrl
    languageCode = createUrlPath(getLanguageBasedOnCountry(request.country, request.language))
    val response = PWebService.create3(client, countrySelectedBaseUrl).getCountrySelection(languageCode)
    // A null response gives a model with every field null, without throwing, unlike getAppCms.
    return CountrySelectionDomainModel(
      countryQuestionText = response?.root?.countryQuestionText,
      countrySelectionWarningText = response?.root?.countrySelectionWarningText,
      languageSelectionText = response?.root?.languageSelectionText,
      welcomeText = response?.root?.welcomeText
    )
  }

  override suspend fun getSharePrefLocalization(): AppCommonDomainModel {
    // The fallback fills only the four stored strings and sets none of the warning fields.
    if (appCommonDomainModel == null) {
      return AppCommonDomainModel(
        browserTitle = sharePreferences.getString("INTERNAL_BROWSER_TITLE"),
        alertTitle = sharePreferences.getString("EXTERNAL_TITLE"),
        alertInfo = sharePreferences.getString("EXTERNAL_INFO"),
        alertImportantInfoLink = sharePreferences.getString("EXTERNAL_INFO_LINK")
      )
    }

    return appCommonDomainModel!!
  }

}
