/*
 * Builds the URL strings that the app's web views load. Most of them point at HTML bundled under
 * the asset www folder, and a few point at pages on AppConfig.baseUrl. The overrides fall into
 * three groups. Fixed in-asset pages get country and language query parameters. Remote pages get
 * the current language. "Preloaded" URLs go through fetchPreloadedUrl and then buildPreLoadedUrl.
 * When isTraverse is "N", that path first blocks the calling thread on the file integrity flow,
 * writes the result into FeatureFlags.isBiometricEnabled and may start a JS download, and only
 * then assembles the URL. Nearly every result depends on global state in AppConfig, CountryUtils,
 * FeatureFlags and LanguageManager, which other code must set first.
 */
package com.dorridex.infinity.navigation

import android.content.Context
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.usecase.FileIntegrityChecker
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.FeatureFlags
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.getMaintenanceKey
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * Prefix of every in-asset URL here; the "www/index" text it yields is what buildIndexPath
 * rewrites.
 */
private const val ASSET_BASE_URL = "file:///android_asset/www/"

/**
 * Each SsoUrlProvider override returns one of the URLs built below, and which page it is follows
 * from the method body, not the method name.
 */
class WebUrlProvider(
    val context: Context,
    private val isJsFilesSafeToProceedUseCase: FileIntegrityChecker,
    private var secureStorage: OptionsStore
) : SsoUrlProvider {

    // -- Pre-built page URLs --
    private val mightyBizUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/mightyBiz"
    private val eventsUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/events"
    private val businessTipsUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/businessTips"
    private val digitalSolutionUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/digitalsolution"
    private val allRatesUrl = "${ASSET_BASE_URL}MightyBiz/index.html?page=allrates"
    private val watchlistUrl = "${ASSET_BASE_URL}MightyBiz/index.html?page=watchlist"
    private val completeFxTransactionUrl = "${ASSET_BASE_URL}MightyBiz/index.html?actionpage=completeFxTransaction"
    /**
     * Holds the same string as watchlistUrl; getBaseUrl reads this one and getIssuer reads the
     * other.
     */
    private val watchlistLinkUrl = "${ASSET_BASE_URL}MightyBiz/index.html?page=watchlist"
    private val industryFilterUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/industryAndTopicFilter"
    private val partnerUrl = "${ASSET_BASE_URL}partner.html"
    private val offersAndRewardsUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/offersAndRewards?page=alloffers"
    private val myRewardsUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/offersAndRewards?page=myrewards"
    /**
     * Takes three %s slots, filled in order by buildUrl with the maintenance key, the supported
     * country and the language.
     */
    private val termsConditionUrlFormat = "/assets/content/%s/%s/%s/tc/termscondition.html"

    // -- Fragment anchors and page names --
    private val softTokenBridgeAnchor = "#soft-token-bridge"
    /**
     * Page names appended to AppConfig.baseUrl by buildPageUrl.
     */
    private val passwordRecoveryPage = "passwordRecovery"
    private val activateAccountPage = "activateAccount"
    /**
     * Passed as tagName and appended after a final '&', so in the finished URL the '#' ends the
     * query and starts the fragment.
     */
    private val ssoLoginAnchor = "#ssoLogin"
    private val oneFARegisterAnchor = "#oneFARegister"
    private val preLoginScanPayAnchor = "#preLoginScanPay"
    private val securityPhraseSetupAnchor = "#securityPhraseSetup"

    // -- Query parameter keys --
    private val statusCodeParam = "statusCode"
    private val countryCodeParam = "countryCode"
    private val complianceParam = "compliance"
    private val langParam = "lang"
    private val isTraverseParam = "isTraverse"
    private val gwlUserParam = "gwlUser"
    private val mfeUrlParam = "mfeURL"

    /**
     * Resolves the index HTML path based on the current launch count and environment override.
     */
    fun buildIndexPath(launchCount: Int = AppConfig.launchCount, environmentName: String = AppConfig.environmentUrl): String {
        // A launch count of 0 returns the bare asset folder with no file name. Any other count
        // with environment "dev" gives ".../www/index-dev.html".
        val path = if (launchCount == 0) {
            ASSET_BASE_URL
        } else {
            "${ASSET_BASE_URL}index.html".replace("www/index", "www/index-$environmentName")
        }
        LogHelper.logMessage("Current index Path $path")
        return path
    }

    /**
     * Blocks on a file integrity check (when not traversing) before returning the preloaded URL.
     * @NOTE This has side effects.
     */
    private fun fetchPreloadedUrl(
        fragment: String,
        statusCode: String? = null,
        indexPath: String = buildIndexPath(),
        isSessionActive: Boolean = false,
        isTraverse: String = "N",
        preloadKeyValue: String = ""
    ): String = runBlocking {
        // Stays empty if the integrity flow completes without emitting, and then the empty string
        // is returned.
        var preloadUrl = ""
        // Only "N", in any case, runs the integrity check. Any other value, including "Y", skips
        // it and leaves FeatureFlags untouched.
        if (isTraverse.equals("N", ignoreCase = true)) {
            // runBlocking makes the caller wait until this flow completes. Each emission rebuilds
            // the URL, so the last one wins.
            isJsFilesSafeToProceedUseCase.verifyFileIntegrity().collect { isSafe ->
                // 1) File integrity
                FeatureFlags.isBiometricEnabled = (
                    if (isSafe is ResultWrapper.Success<Boolean>) {
                        // Only a Success carrying true enables biometrics. A Success(false) or any
                        // other wrapper disables them.
                        isSafe.value == true
                    } else {
                        false
                    }
                )

                // 2) Side-effect: download if needed
                if (!FeatureFlags.isBiometricEnabled && FeatureFlags.isDeveloperMode) {
                    // The download is started only when integrity failed and developer mode is on.
                    UiUtils.startJsDownloaderIfAllowed(context)
                }

                // 3) Build preloaded URL
                preloadUrl = buildPreLoadedUrl(
                    path = indexPath,
                    isTraverse = isTraverse,
                    preloadKey = preloadUrl,
                    statusCode = statusCode,
                    sessionActive = isSessionActive,
                    preloadKeyValue = preloadKeyValue,
                    tagName = fragment
                )
            }
        } else {
            // 3) Build preloaded URL
            preloadUrl = buildPreLoadedUrl(
                path = indexPath,
                isTraverse = isTraverse,
                preloadKey = preloadUrl,
                statusCode = statusCode,
                sessionActive = isSessionActive,
                preloadKeyValue = preloadKeyValue,
                tagName = fragment
            )
        }
        preloadUrl
    }

    /**
     * With language "en" this yields "<baseUrl>/activateAccount?lang=en".
     */
    private fun buildPageUrl(page: String): String {
        val current = LanguageManager.getCurrentLanguage(context)
        val baseUrl = AppConfig.baseUrl
        return "$baseUrl/$page?${langParam}=$current"
    }

    /**
     * Assembles preloaded URL with lang, gwlUser, mfeURL, countryCode, compliance,
     * and deep link params merged + returned.
     */
    private fun buildPreLoadedUrl(
        path: String,
        isTraverse: String = "N",
        preloadKey: String = "",
        statusCode: String? = null,
        sessionActive: Boolean,
        preloadKeyValue: String,
        tagName: String
    ): String {
        // The nested function's parameters shadow the outer ones of the same name.
        fun getPreLoadedUrl(
            path: String, isTraverse: String, preloadKey: String,
            statusCode: String?, sessionActive: Boolean?,
            preloadKeyValue: String?, tagName: String
        ): String {
            val current = LanguageManager.getCurrentLanguage(context)
            val redirect = AppConfig.pendingRedirect
            // The given path is kept only when it is non-empty, isTraverse is exactly "Y"
            // (case-sensitive, unlike the check in fetchPreloadedUrl) and it contains
            // "traverse.html". Otherwise the page comes from AppConfig.resolveHtmlPage() and the
            // given path is ignored.
            var preloadedUrl = if (path.isNotEmpty() && isTraverse == "Y" && path.contains("traverse.html")) {
                "$path?${langParam}=$current&${isTraverseParam}=$isTraverse"
            } else {
                val path = AppConfig.resolveHtmlPage()
                "${ASSET_BASE_URL}$path?${langParam}=$current&${isTraverseParam}=$isTraverse"
            }
            // gwlUser is added only when a pending redirect is set.
            preloadedUrl = if (redirect.isNotEmpty()) {
                "$preloadedUrl&$gwlUserParam=$redirect"
            } else {
                preloadedUrl
            }
            // mfeURL is always added, with the base URL inserted as-is.
            preloadedUrl = "$preloadedUrl&$mfeUrlParam=${AppConfig.baseUrl}"
            preloadedUrl = if (!statusCode.isNullOrEmpty()) {
                "$preloadedUrl&${statusCodeParam}=${statusCode}"
            } else {
                preloadedUrl
            }
            val currentCountryCode = CountryUtils
            // A null validity skips both compliance and countryCode. true writes compliance=Y and
            // false writes compliance=N.
            val countryValidity = currentCountryCode.getCountryValidity()
            if (countryValidity != null) {
                val isActive = if (!countryValidity) "N" else "Y"
                preloadedUrl = "$preloadedUrl&$complianceParam=$isActive" + "&$countryCodeParam=${CountryUtils.getSelectedCountry()}"
            }
            // With a null merchant redirect or missing fields, each value is interpolated as the
            // text "null".
            preloadedUrl = if (sessionActive!!) {
                val merchant = AppConfig.merchantRedirect
                val fetchId = merchant?.validateMerchantResponse?.fetchId
                val timeOutDuration = merchant?.validateMerchantResponse?.timeOutDuration
                val type = merchant?.type
                preloadedUrl + "&fetchId=$fetchId&timeOutDuration=$timeOutDuration&type=$type"
            } else {
                preloadedUrl
            }
            // The caller's query is appended as given, so it must already be in key=value form.
            val preloaded = if (!preloadKeyValue.isNullOrEmpty()) {
                "$preloadedUrl&$preloadKeyValue"
            } else {
                preloadedUrl
            }
            // Example: not traversing, language "en", no redirect, no status, null validity, no
            // session and no query give
            // "<asset>/<page>?lang=en&isTraverse=N&mfeURL=<base>&#ssoLogin".
            val merged = "$preloaded&$tagName"
            LogHelper.logMessage("getPreLoadedUrl $merged")
            return merged
        }

        return getPreLoadedUrl(path, isTraverse, preloadKey, statusCode, sessionActive, preloadKeyValue, tagName)
    }

    // -- Page-level URLs --

    override fun getBaseUrl(): String = "$watchlistLinkUrl&$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
        LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
    }"

    /**
     * Key "X", country "Y" and language "Z" give
     * "<baseUrl>/assets/content/x/Y/z/tc/termscondition.html". supportedCountry is not lowercased,
     * and a null key or language becomes "null" in the path.
     */
    override fun buildUrl(supportedCountry: String): String {
        val path = String.format(
            termsConditionUrlFormat,
            CountryUtils.getMaintenanceKey()?.lowercase(Locale.getDefault()),
            supportedCountry,
            LanguageManager.getCurrentLanguage(context)?.lowercase(Locale.getDefault())
        )
        return "${AppConfig.baseUrl}$path"
    }

    // -- Page-based URLs and preloaded URLs --
    override fun getClientId(): String = buildPageUrl(activateAccountPage)

    /**
     * Returns the remote password recovery page in the current language.
     */
    override fun getRedirectUri(): String = buildPageUrl(passwordRecoveryPage)

    /**
     * With the defaults, buildIndexPath() is evaluated at call time and isTraverse is "N", so the
     * integrity check runs and blocks.
     */
    override fun getLogoutUrl(): String = fetchPreloadedUrl(softTokenBridgeAnchor)

    override fun getTokenUrl(): String = fetchPreloadedUrl(oneFARegisterAnchor)

    // -- Preloaded URLs with anchor fragment appended --
    override fun toSSOLoginUrl(isTraverParam: String, query: String): String {
        // An active session swaps the index path for the partner page.
        val indexPath =
            if (AppConfig.isSessionActive) partnerUrl else buildIndexPath()

        return fetchPreloadedUrl(
            fragment = ssoLoginAnchor,
            statusCode = null,
            indexPath = indexPath,
            isSessionActive = AppConfig.isSessionActive,
            isTraverse = isTraverParam,
            preloadKeyValue = query
        )
    }

    /**
     * Goes through the same blocking integrity check as the other default-argument preloaded URLs.
     */
    override fun getAuthorizeUrl(): String = fetchPreloadedUrl(preLoginScanPayAnchor)

    override fun getCallbackUrl(): String = fetchPreloadedUrl(securityPhraseSetupAnchor)

    /**
     * Works like toSSOLoginUrl, except that the caller supplies indexPath instead of it being
     * chosen from the session state.
     */
    override fun buildQuery(
        indexPath: String,
        isTraverParam: String,
        query: String
    ): String = fetchPreloadedUrl(
        fragment = ssoLoginAnchor,
        statusCode = null,
        indexPath = indexPath,
        isSessionActive = AppConfig.isSessionActive,
        isTraverse = isTraverParam,
        preloadKeyValue = query
    )

    /**
     * Reads the companion's flagged all-rates URL, which already has a '?', so parameters follow
     * an '&'. Pages routed with '#/' and no '?' get a '?' instead.
     */
    override fun getScope(): String =
        "$allRatesFlagUrl&$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
            LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
        }"

    /**
     * A null selected country is written as "null". Locale.getDefault() uppercasing can differ
     * from Locale.ROOT in some locales, such as Turkish with the letter i.
     */
    override fun getState(): String =
        "$digitalSolutionUrl?$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
            LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
        }"

    /**
     * Uppercases with Locale.ROOT, so the result does not depend on the device locale.
     */
    override fun getNonce(): String = "$myRewardsUrl&$countryCodeParam=${
        CountryUtils.selectedCountry?.uppercase(Locale.ROOT)
    }&languageCode=${LanguageManager.getPreLoginLanguage(context).uppercase(Locale.ROOT)}"

    override fun getResponseType(): String =
        "$industryFilterUrl?$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
            LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
        }"

    override fun getIssuer(): String = "$watchlistUrl&$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
        LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
    }"

    /**
     * Passes the status code through as statusCode. isTraverse defaults to "N", so the integrity
     * check runs.
     */
    override fun encodeParam(statusCode: String): String {
        val indexPath =
            if (AppConfig.isSessionActive) partnerUrl else buildIndexPath()

        return fetchPreloadedUrl(
            fragment = ssoLoginAnchor,
            statusCode = statusCode,
            indexPath = indexPath,
            isSessionActive = AppConfig.isSessionActive
        )
    }

    /**
     * Returns the unflagged all-rates page; getScope returns the flagged variant.
     */
    override fun getUserAgent(): String = "$allRatesUrl&$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
        LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
    }"

    /**
     * Returns the business tips route with country and pre-login language.
     */
    override fun getLocale(): String = "$businessTipsUrl?$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
        LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
    }"

    /**
     * Returns the main MightyBiz route with country and pre-login language.
     */
    override fun getEnvironment(): String = "$mightyBizUrl?$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
        LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
    }"

    /**
     * Returns the all-offers page and, like getNonce, uppercases with Locale.ROOT.
     */
    override fun getVersion(): String =
        "$offersAndRewardsUrl&$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.ROOT)}&languageCode=${
            LanguageManager.getPreLoginLanguage(context).uppercase(Locale.ROOT)
        }"

    /**
     * Returns the events route with country and pre-login language.
     */
    override fun getAppId(): String = "$eventsUrl?$countryCodeParam=${CountryUtils.selectedCountry?.uppercase(Locale.getDefault())}&languageCode=${
        LanguageManager.getPreLoginLanguage(context).uppercase(Locale.getDefault())
    }"

    /**
     * The flagged all-rates URL and the book-FX page live here so they can be read without an
     * instance (the FX alert's web:bookFx opens the latter).
     */
    companion object {
        /**
         * Both companion URLs are readable without an instance, and instances read them too.
         */
        private val bookFxUrl = "${ASSET_BASE_URL}MightyBiz/index.html#/bookFx"
        private val allRatesFlagUrl = "${ASSET_BASE_URL}MightyBiz/index.html?page=allrates&flag=true"

        /**
         * Returns the flagged all-rates URL without country or language parameters.
         */
        fun getAllRatesFlagPath(): String {
            return Companion.allRatesFlagUrl
        }

        /**
         * This companion getBaseUrl returns the book-FX page, while the instance getBaseUrl
         * returns the watchlist URL with parameters.
         */
        fun getBaseUrl(): String = bookFxUrl
    }

    /**
     * Returns the same book-FX string as the companion's getBaseUrl.
     */
    override fun getBookFxUrl(): String = bookFxUrl
}
