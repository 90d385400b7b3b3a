/*
 * Runs the pre-login landing screen: a two-page pager (home and FX rates) under a collapsing app
 * bar whose header is a panoramic image. onCreate copies startup flags from the launching intent,
 * registers LiveData observers and builds the pager and tabs. A successful home CMS result fills
 * the tabs, the header and the FX button models, then fires the web-config trigger. The config
 * result stores a URL prefix and postfix and only then handles any pending dynamic link, because
 * buildUrl depends on them. Fragment callbacks open web pages, or store a redirect key in shared
 * prefs and open LoginActivity with the startup flags attached.
 */
package com.dorridex.infinity.ui.landing

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import analytics.AnalyticsTracker

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.dialog.FxRatesAlertDialog
import com.dorridex.infinity.FxRatesViewModel
import com.dorridex.infinity.GlideHelper
import com.dorridex.infinity.NextGenApp
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.domain.model.ConfigWeb
import com.dorridex.infinity.domain.model.HomePageDomainCMS
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.domain.model.MaintenanceUiNotification
import com.dorridex.infinity.domain.model.NotificationDetails
import com.dorridex.infinity.helpers.loadImage
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.navigation.SsoUrlProvider
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.helpers.restartApp
import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.helpers.openMainWithUrl
import com.dorridex.infinity.helpers.showMaintenance
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.ui.ekyc.EkycActivity
import com.dorridex.infinity.ui.landing.fxrates.FxRatesFragment
import com.dorridex.infinity.ui.landing.fxrates.NonSwipeAbleViewPager
import com.dorridex.infinity.ui.landing.fxrates.WatchListRemoveViewModel
import com.dorridex.infinity.ui.landing.home.HomeFragment
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.ui.login.MaintenanceViewModel
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.CampaignNavigator
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.DeepLinkNavigator
import com.dorridex.infinity.utils.showCountryMismatchDialog
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.FxAlertHelper
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.SessionHolder
import com.dorridex.infinity.utils.getQueryParameter
import com.dorridex.infinity.utils.getRedirectParam
import com.dorridex.infinity.utils.hasCountryCode
import com.dorridex.infinity.utils.isEkycRedirect
import com.dorridex.infinity.utils.VTapManager
import com.dorridex.infinity.utils.buildMaintenanceText
import com.dorridex.infinity.utils.resolveUrl

import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also acts as a CoroutineScope backed by MainScope, so the launch in onCreate runs on the main
 * thread and is cancelled in onDestroy.
 */
class HomePageActivity : AppCompatActivity(), HomeFragment.HomeNavigationListener,
    FxRatesFragment.FxRatesListener, CoroutineScope {

    /**
     * Maps a view id to the view found for it; entries are never removed, and an id that
     * findViewById cannot resolve is not stored, so later lookups try again.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Copied from the launching intent in onCreate and passed on unchanged to LoginActivity by
     * openLoginScreen.
     */
    private var maintenanceTitle: String? = null
    private var maintenanceMessage: String? = null

    /**
     * Each key is written through setAllowedDeeplinkRedirectValue just before the login screen
     * opens; clearDeeplinkRedirect writes an empty string over it.
     */
    private val BUSINESS_OVERVIEW_KEY = "BUSINESSOVERVIEW"
    private val DUITNOW_TRANSFER_KEY = "DUITNOWTRANSFER"
    private val NAPAS_TRANSFER_KEY = "NAPASTRANSFER"
    /**
     * Forced-upgrade details read from the launching intent and only forwarded to LoginActivity.
     */
    private var forcedUpgradeDownloadLink: String? = null
    private var forcedUpgradeTitle: String? = null
    private var forcedUpgradeMessage: String? = null
    /**
     * Set first from the "rememberData" extra, then replaced from userSession on each onResume;
     * resetUserName sets it to null and deletes the stored copy.
     */
    private var rememberedProfile: UserLoginProfile? = null
    /**
     * Assigned only in onSetupClicked, and onSoftTokenPromptDismiss is reached only from that
     * dialog's button, so the property is always set before it is read.
     */
    private lateinit var softTokenDialog: Dialog
    /**
     * Overwritten by every intent given to handleFcmIntent, including a null value, and forwarded
     * to login as FCM_MSG_TYPE.
     */
    private var fcmMsgType: String? = null
    private var messageProvider: OptionsStore? = null
    /**
     * Holds the result of isTablet. It is combined with isFxRatesFromPush, which holds the
     * isShowTablePopup pref, to decide whether the tablet alert is shown.
     */
    private var isUserRemembered = false
    private var isFxRatesFromPush = false
    /**
     * ANDROID_ID read in onCreate; sent as the remove query when the user confirms the "not you"
     * prompt.
     */
    private lateinit var deviceId: String
    private var pendingDialog: FxRatesAlertDialog? = null
    /**
     * Latest home CMS model, null until the first successful result; every text lookup pairs a
     * field from it with a string resource.
     */
    private var homeCms: HomePageDomainCMS? = null
    /**
     * Taken from the DYNAMIC_LINK_URL extra in onCreate only; it drives the initial page choice
     * and is consumed by handlePendingLink once web config arrives.
     */
    private var dynamicLinkUrl: String? = null
    private var webViewClient: HomePageWebViewClient? = null
    private var webView: WebView? = null
    private var webViewUrl: String? = null
    private var webViewBackPressed = false
    /**
     * Fetched in onResume, so before the first resume every ?. call on it does nothing.
     */
    private var userSession: UserSessionStore? = null
    private lateinit var sharePreferences: SharedPrefsStore
    private var homeFragment: HomeFragment? = null
    private lateinit var fxRatesFragment: FxRatesFragment

    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * View models resolved by Koin; the private getters further down expose them under other
     * names.
     */
    private val homeViewModel: LandingViewModel by viewModel()
    private val splashViewModel: SplashViewModel by viewModel()
    private val loginViewModel: MaintenanceViewModel by viewModel()
    private val fxRatesViewModel: WatchListRemoveViewModel by viewModel()
    private val landingViewModel: WebConfigViewModel by viewModel()
    private val navigationHelper: EnvironmentConfigRepository by inject()
    private val resourceProvider: SsoUrlProvider by inject()
    /**
     * Nullable because extras?.getBoolean yields null when the launching intent has no extras; the
     * values are forwarded to LoginActivity as they are.
     */
    private var isJailBroken: Boolean? = false
    private var isNetworkAvailable: Boolean? = false
    private var isUnderMaintenance: Boolean? = false
    private var shouldForceUpgrade: Boolean? = false
    /**
     * Empty until a successful web config carries non-null values; buildUrl substitutes them into
     * links.
     */
    private var urlPrefix = ""
    private var urlPostfix = ""
    /**
     * Set from the "isFromFxRatePush" extra; when true and the FX tab exists, the pager opens on
     * page 1.
     */
    private var isFromFxRatePush: Boolean? = false


    /**
     * Returns the cached view for id or looks it up once; casts at call sites assume the id
     * belongs to the current layout.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Posts the page change so it runs after the pending layout pass; onCreate sets the adapter
     * before calling this, and index 1 is only passed when the FX tab is in use.
     */
    fun showPage(index: Int) {
        (findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager).post {
            (findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager).currentItem = index
        }
    }

    /**
     * Adds campaign tracking parameters for the selected country to the URL (an empty string when
     * duUrl is null), resolves the result against AppConfig.defaultUrl, and opens it in-app titled
     * with servicePlan.
     */
    override fun openDigitalSolution(duUrl: String?, servicePlan: String?) {
        val url = AnalyticsTracker.appendTrackingParams(
            duUrl ?: "",
            "bb:country_code:owned:onl:migbiz:dig_sol:bu:dig_sol:mightybiz:240721-evergreen:na:na:na",
            CountryUtils.getSelectedCountry()
        ).resolveUrl(AppConfig.defaultUrl)

        openInternalLink(url, servicePlan)
    }

    /**
     * With a stored soft-token serial, a "BLACKOUT" status shows the not-activated alert and any
     * other status opens the SSO login URL, clearing the redirect key when it finishes. With no
     * serial, it fires onGetNotification on the view model whose notification LiveData onCreate
     * observes.
     */
    override fun openStartBanking() {
        val tokenSerial = getSplashViewModelInstance().vkeyHelper?.getTokenSerial()
        if (!tokenSerial.isNullOrBlank()) {
            val tokenStatusStore = (application as NextGenApp).config.getDataStore()
            // An empty serial is used when the helper has none, so the status lookup never gets
            // null.
            val serial = getSplashViewModelInstance().vkeyHelper?.getTokenSerial() ?: ""
            if (tokenStatusStore.getTokenStatus(serial) == "BLACKOUT") {
                AlertDialogs.showSecureNotActivated(this)
            } else {
                openMainWithUrl(
                    resourceProvider.toSSOLoginUrl(),
                    onFinish = { clearDeeplinkRedirect() }
                )
            }
        } else {
            getBiometricViewModel().onGetNotification.setValue(Unit)
        }
    }

    override fun openOaoApplyOrResume() {
        openMainWithUrl(resourceProvider.getTokenUrl())
    }

    override fun openBusinessTip(duUrl: String?, servicePlan: String?) {
        val url = AnalyticsTracker.appendTrackingParams(
            duUrl ?: "",
            "bb:country_code:owned:onl:migbiz:biz_tips:tx:biz_tips:mightybiz:240721-evergreen:na:na:na",
            CountryUtils.getSelectedCountry()
        ).resolveUrl(AppConfig.defaultUrl)

        openInternalLink(url, servicePlan)
    }

    /**
     * Stores the DuitNow redirect key before login so the key is in prefs when the login screen
     * starts.
     */
    override fun openDuItNow() {
        sharePreferences.setAllowedDeeplinkRedirectValue(DUITNOW_TRANSFER_KEY)
        openLoginScreen()
    }

    override fun openMarketingList() {
        openMainWithUrl(resourceProvider.getAppId())
    }

    override fun openBusinessOverview() {
        sharePreferences.setAllowedDeeplinkRedirectValue(BUSINESS_OVERVIEW_KEY)
        openLoginScreen()
    }

    /**
     * Shows the full-screen soft-token prompt only when some country's companion bundle is
     * installed; otherwise it goes straight to login.
     */
    override fun onSetupClicked() {
        if (isInfinityAppInstalled()) {
            val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            // Kept in the field so onSoftTokenPromptDismiss can close this same dialog.
            softTokenDialog = dialog
            dialog.setContentView(R.layout.app_soft_token_prompt)
            // Builds a drawable name from the lowercased selected country, e.g. "SG" gives
            // "cash_flow_trends_sg"; getIdentifier returns 0 when no such drawable exists, and
            // setupWarningImages skips a 0 id.
            val placeholder = resources.getIdentifier(
                "cash_flow_trends_" + CountryUtils.selectedCountry?.lowercase(Locale.ROOT),
                "drawable",
                packageName
            )
            setupWarningImages(dialog, placeholder)
            setupWarningTexts(softTokenDialog)
            dialog.show()
            AppNavigator.trackScreenView(screenName = "softtoken_prompt", context = this)
            // The positive button opens login and then dismisses the prompt through
            // onSoftTokenPromptDismiss.
            dialog.findViewById<CdButton>(R.id.promptPositiveButton).setOnClickListener { v ->
                onSoftTokenPromptClicked(this, v)
            }
        } else {
            openLoginScreen()
        }
    }

    override fun openScanNPay() {
        openMainWithUrl(resourceProvider.getAuthorizeUrl(), onFinish = { clearDeeplinkRedirect() })
    }

    override fun openBusinessTipsList() {
        openMainWithUrl(resourceProvider.getLocale())
    }

    override fun reloadMarketing() {
        openMainWithUrl(resourceProvider.getVersion())
    }

    override fun onEditFxListClicked() {
        openMainWithUrl(resourceProvider.getIssuer())
    }

    override fun onAllRatesClicked() {
        openMainWithUrl(resourceProvider.getUserAgent())
    }

    /**
     * When the "book now" checkbox pref is true, it stores the first allowed redirect key and
     * opens login, which requires the allowed-key list to be non-empty. Otherwise it sets
     * SessionHolder.isReady, which onResume resets to false, and opens the book-FX URL directly.
     */
    override fun onBookFxClicked() {
        val allowedDeeplinkRedirectValues = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
        // messageProvider is created in onCreate, before any fragment callback can arrive.
        val isBookNowChecked = messageProvider?.getBoolean("isBookNowCheckBoxSelected")!!

        if (isBookNowChecked) {
            sharePreferences.setAllowedDeeplinkRedirectValue(allowedDeeplinkRedirectValues[0])
            openLoginScreen()
        } else {
            SessionHolder.isReady = true
            openMainWithUrl(resourceProvider.getBookFxUrl())
        }
    }

    /**
     * Acts only if "TTMEPS" is among the allowed keys; when it is absent, nothing happens and
     * login is not opened.
     */
    override fun onPrefButtonClicked() {
        val allowedDeeplinkRedirect = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
        val selectedRedirect = allowedDeeplinkRedirect.firstOrNull { it == "TTMEPS" }
        selectedRedirect?.also {
            sharePreferences.setAllowedDeeplinkRedirectValue(it.uppercase(Locale.getDefault()))
            openLoginScreen()
        }
    }

    override fun openNapas() {
        sharePreferences.setAllowedDeeplinkRedirectValue(NAPAS_TRANSFER_KEY)
        openLoginScreen()
    }

    override fun openDigitalSolutionsList() {
        openMainWithUrl(resourceProvider.getState())
    }

    /**
     * Same tracking-and-resolve path as openDigitalSolution, with the events campaign code.
     */
    override fun openEvent(eventUrl: String?, servicePlan: String?) {
        val url = AnalyticsTracker.appendTrackingParams(
            eventUrl ?: "",
            "bb:country_code:owned:onl:migbiz:events:tx:events:mightybiz:240721-evergreen:na:na:na",
            CountryUtils.getSelectedCountry()
        ).resolveUrl(AppConfig.defaultUrl)
        openInternalLink(url, servicePlan)
    }

    /**
     * Starts the eKYC flow directly, without storing a redirect key.
     */
    override fun openVerifyId() {
        startActivity(Intent(this, EkycActivity::class.java))
    }

    override fun openRewards() {
        openMainWithUrl(getStringProviderInstance().getNonce())
    }

    /**
     * Falls back to the bundled account link when no redirect URL is given, and always uses the
     * localized "open an account" title.
     */
    override fun onOpenAccountClicked(redirectUrl: String?) {
        val title = getString(R.string.open_an_account)
        openInternalLink(redirectUrl ?: resources.getString(R.string.open_account_link), title)
    }

    private inner class HomePageWebViewClient : WebViewClient()

    /**
     * Handles local broadcasts with action "msgType" while the activity is between onResume and
     * onPause. The msgType extra is lowercased and compared against lowercased constants, so
     * matching ignores case; unmatched types do nothing.
     */
    private val msgReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getStringExtra("msgType")?.lowercase()) {
                "FOREX".lowercase() -> {
                    handleForexDeepLink(intent)
                }
                "internal".lowercase() -> {
                    val link = intent?.getStringExtra("link")
                    val title = intent?.getStringExtra("title")
                    openInternalLink(link, title)
                }
                "deepLink".lowercase() -> {
                    val deepLink = intent?.getStringExtra("link")
                    val tempList = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
                    if (deepLink != null) {
                        if (tempList.contains(deepLink)) {
                            sharePreferences.setAllowedDeeplinkRedirectValue(deepLink)
                        }
                        DeepLinkNavigator.navigateTo(this@HomePageActivity, deepLink)
                    }
                }
                "External".lowercase() -> {
                    // The link extra is required here; a message without it throws.
                    val link = intent?.getStringExtra("link")
                    this@HomePageActivity.openInBrowser(link!!)
                }
                "Campaign_Alert".lowercase(),
                "SMEAPP-AIP".lowercase(),
                "SMEAPP-AIPTOPUP".lowercase(),
                "SMEAPP-ENROL".lowercase(),
                "SMEAPP-REWARDS".lowercase() -> {
                    val msgType = intent?.getStringExtra("msgType")
                    handleCampaignIntent(intent, msgType)
                }
            }
        }
    }

    /**
     * Opens the fixed business site in an external browser; only the tablet alert's second action
     * uses it.
     */
    private fun openSmeWebsite() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://business-portal.example"))
        startActivity(intent)
    }


    /**
     * Forwards every startup flag and the remembered profile to login. SINGLE_TOP with CLEAR_TOP
     * reuses an existing LoginActivity on the back stack and finishes anything above it.
     */
    private fun openLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java).apply {
            this.putExtra("isJailBroken", isJailBroken)
            this.putExtra("isNetworkAvailable", isNetworkAvailable)
            this.putExtra("isUnderMaintenance", isUnderMaintenance)
            this.putExtra("maintenanceTitle", maintenanceTitle)
            this.putExtra("maintenanceMessage", maintenanceMessage)
            this.putExtra("shouldForceUpgrade", shouldForceUpgrade)
            this.putExtra("forcedUpgradeTitle", forcedUpgradeTitle)
            this.putExtra("forcedUpgradeMessage", forcedUpgradeMessage)
            this.putExtra("forcedUpgradeDownloadLink", forcedUpgradeDownloadLink)
            this.putExtra("rememberData", rememberedProfile)
            this.putExtra("FCM_MSG_TYPE", fcmMsgType)
            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }

    /**
     * All in-app web pages go through AppNavigator.openWebPage; a null title is passed on
     * unchanged.
     */
    private fun openInternalLink(redirectUrl: String?, title: String?) {
        AppNavigator.openWebPage(this, redirectUrl, title)
    }

    /**
     * First drops a stale country topic if one is pending, then subscribes to the current one
     * unless already subscribed. It reads sharePreferences, so onCreate must assign that first.
     */
    private fun initPushNotifications() {
        val config = (this@HomePageActivity.application as NextGenApp).config
        val pushService = config.getLocationService()
        val countryToUnsubscribe = sharePreferences.getCountryTopicToUnsubscribe()
        if (countryToUnsubscribe.isNotBlank()) {
            pushService.unsubscribeFromCountryTopic(countryToUnsubscribe)
        }
        if (!sharePreferences.getHasSubscribedCountryTopic())
            pushService.subscribeToCountryTopic()
    }

    /**
     * Replaces each tab's view with a custom layout showing CMS text (resource fallback) and a
     * leading icon; only positions 0 and 1 get text. It runs after the CMS result, so until then
     * the tabs keep the pager's default titles.
     */
    private fun updateTabs() {
        val tabCount = (findViewCached(R.id.mainTabLayout) as TabLayout).tabCount
        for (index in 0 until tabCount) {
            val tab = (findViewCached(R.id.mainTabLayout) as TabLayout).getTabAt(index)
            val relativeLayout =
                (findViewCached(R.id.mainTabLayout) as TabLayout).getChildAt(0) as ViewGroup
            // The TabLayout's first child is the strip that holds one view per tab; each is asked
            // to re-layout before its custom view is swapped in.
            val tabView = relativeLayout.getChildAt(index)
            tabView.requestLayout()

            val inflater = LayoutInflater.from(this)
            val customView = inflater.inflate(R.layout.homepage_tab_item_layout, null)
            customView.layoutParams =
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

            val titleTextView = customView.findViewById<TextView>(R.id.tabName)
            when (index) {
                0 -> titleTextView.text =
                    resources.resolvePairString(
                        homeCms?.rootValue?.homeTabsLocalisation?.homeTabTitle to R.string.home
                    )
                        .also {
                            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_home_active,
                                0,
                                0,
                                0
                            )
                        }
                1 -> {
                    titleTextView.text = resources.resolvePairString(
                        homeCms?.rootValue?.homeTabsLocalisation?.fxTitle to R.string.fx_rates
                    ).also {
                        titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_mightyfx,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
            // Copies the title view's layout width onto the tab view so the tab sizes to the
            // custom content.
            val layoutParams = tab?.view?.layoutParams
            layoutParams?.width = titleTextView.layoutParams.width
            tab?.customView = customView
        }
    }

    /**
     * Result of the "not you" removal. Success clears the shown user and reloads rates, a
     * maintenance error shows the maintenance screen, and generic, vkey or network errors put the
     * session id back in the name field. Any other result is ignored.
     */
    private fun handleNotYouResult(activity: HomePageActivity, result: ResultWrapper<*>) {
        when (result) {
            is ResultWrapper.Success -> {
                resetUserName(activity)
                activity.fxRatesFragment.loadRates()
            }

            is ResultWrapper.MaintenanceError -> {
                activity.showMaintenance(result.title, result.message)
            }

            is ResultWrapper.GenericError, ResultWrapper.VkeyError, ResultWrapper.NetworkError -> {
                (activity.findViewCached(R.id.mightyBizUserNameTextView) as TextView).visibility = View.VISIBLE
                (activity.findViewCached(R.id.mightyBizUserNameTextView) as TextView).text = activity.userSession?.getSessionId()
            }

            else -> {
            }
        }
    }

    /**
     * Keeps only non-null prefix and postfix values from a successful config. handlePendingLink
     * runs after every result, including errors, so a pending link still opens with whatever
     * prefix and postfix are set, empty by default.
     */
    private fun onConfigResult(activity: HomePageActivity, result: ResultWrapper<*>) {
        if (result is ResultWrapper.Success) {
            val model = result.value as ConfigWeb?
            if (model != null) {
                val prefix = model.prefix
                if (prefix != null) {
                    activity.urlPrefix = prefix
                }
                val postfix = model.postfix
                if (postfix != null) {
                    activity.urlPostfix = postfix
                }
            }
        }
        if (result is ResultWrapper.MaintenanceError) {
            activity.showMaintenance(result.title, result.message)
        }
        activity.handlePendingLink()
    }

    /**
     * Registered early in onCreate, so the result of the configTrigger fired from onHomeCmsResult
     * is always observed.
     */
    private fun observeConfig() {
        landingViewModel.configResult.observe(this) {
            onConfigResult(this, it)
        }
    }

    /**
     * Rebinds the FX card buttons from the models onHomeCmsResult stored, then reloads the rates;
     * it runs each time a tab other than home is selected.
     */
    private fun refreshFxRates() {
        fxRatesFragment.bindOpenAccountButton(getHomeViewModelInstance().fxButton)
        fxRatesFragment.bindCompleteFxCard(getHomeViewModelInstance().fxPrefButton)
        fxRatesFragment.loadRates()
    }

    /**
     * Shows the FX alert for a push. The proceed action reads SessionHolder.currentBook and acts
     * on its link type. For "deep-link", "IAFT" stores that key (empty if not allowed) and opens
     * login, "web:bookFx" opens the book-FX URL, and other links just dismiss. "internal-link" and
     * "external-link" open the link in-app or through NavigationAction. The dialog is dismissed on
     * every path.
     */
    private fun handleForexDeepLink(intent: Intent?) {
        val tempList = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()

        FxAlertHelper.showFxAlert(
            this@HomePageActivity,
            intent,
            { dialog: FxRatesAlertDialog? ->
                val visibleBook = SessionHolder.currentBook
                visibleBook?.let {
                    if (it.proceedLinkType?.equals("deep-link") == true) {
                        when (it.proceedLink) {
                            "IAFT" -> {
                                sharePreferences.setAllowedDeeplinkRedirectValue(
                                    tempList.firstOrNull { key -> key == it.proceedLink } ?: ""
                                )
                                openLoginScreen()
                            }
                            "web:bookFx" -> {
                                openMainWithUrl(getStringProviderInstance().getBookFxUrl())
                            }
                            else -> {
                                dialog?.dismiss()
                            }
                        }
                    } else {
                        when (it.proceedLinkType) {
                            "internal-link" -> {
                                openInternalLink(
                                    it.proceedLink,
                                    null
                                )
                            }
                            "external-link" -> {
                                val navigationAction = NavigationAction()
                                it.proceedLink?.let { link ->
                                    navigationAction.openLink(
                                        this@HomePageActivity,
                                        link
                                    )
                                }
                            }
                            else -> {
                                dialog?.dismiss()
                            }
                        }
                    }
                }
                dialog?.dismiss()
            },
            { }
        )
    }

    /**
     * Replaces every "/sites" in the URL with the prefix and appends the postfix, e.g.
     * "/sites/promo" with prefix "/en" and postfix ".html" gives "/en/promo.html". A null url
     * becomes the text "null" plus the postfix.
     */
    fun buildUrl(url: String?): String {
        return (url?.replace("/sites", urlPrefix) + urlPostfix)
    }

    /**
     * A request UiUtils accepts as valid goes to CampaignNavigator with source "P"; anything else
     * stores cpm_code in SessionHolder.refreshToken and refreshes the home banners.
     */
    private fun handleCampaignIntent(intent: Intent?, msgType: String?) {
        val cpmCode = intent?.getStringExtra("cpm_code")
        val cpmCtaCode = intent?.getStringExtra("cpmCtaCode")
        val cpmCtaAdditional = intent?.getStringExtra("cpmCtaAdditional")
        val cpmCtaAdditionalLocal = intent?.getStringExtra("cpmCtaAdditionalLocal")
        if (UiUtils.isValidSmeRequest(cpmCode, cpmCtaAdditional, cpmCtaAdditionalLocal, msgType)) {
            CampaignNavigator.handleClickSource(this, cpmCode, cpmCtaCode, cpmCtaAdditional, cpmCtaAdditionalLocal, "P")
        } else {
            SessionHolder.refreshToken = cpmCode
            homeFragment?.refreshBanners()
        }
    }

    /**
     * Matches "FOREX" case-sensitively, unlike the broadcast receiver. Known service types go to
     * campaign handling, "External" opens the link in a browser and needs the link extra, and
     * anything else is only logged.
     */
    private fun handleFcmIntent(intent: Intent?) {
        fcmMsgType = intent?.extras?.getString("FCM_MSG_TYPE")
        fcmMsgType?.let { type ->
            when {
                type == "FOREX" -> {
                    handleForexDeepLink(intent)
                }
                UiUtils.isKnownServiceType(type) -> {
                    handleCampaignIntent(intent, type)
                }
                type.equals("External", ignoreCase = true) -> {
                    openInBrowser(intent?.getStringExtra("link")!!)
                }
                else -> {
                    LogHelper.logMessage("msgType $type")
                }
            }
        }
    }

    /**
     * Without a session it fires the quick-link trigger and waits: a blackout result attaches the
     * activity to AppNavigator, and a blackout error shows maintenance. With a session it attaches
     * immediately. The observers are added once per onCreate.
     */
    private fun loadLocalisation() {
        if (AppConfig.session == null) {
            val viewModel = getHomeViewModelInstance()

            viewModel.quickLinkTrigger.setValue(Unit)
            viewModel.blackoutResult.observe(this) { _ ->
                AppNavigator.onActivityAttached(this)
            }
            viewModel.blackoutError.observe(this) { (title, message) ->
                showMaintenance(title, message)
            }
        } else {
            AppNavigator.onActivityAttached(this)
        }
    }

    /**
     * Private accessors used throughout instead of the delegated properties; only the home view
     * model getter is internal.
     */
    private fun getFxRatesViewModelInstance(): WatchListRemoveViewModel = fxRatesViewModel
    private fun getStringProviderInstance(): SsoUrlProvider = resourceProvider
    private fun getSplashViewModelInstance(): SplashViewModel = splashViewModel
    internal fun getHomeViewModelInstance(): LandingViewModel = homeViewModel
    private fun getBiometricViewModel(): MaintenanceViewModel = loginViewModel

    /**
     * Checks each configured country's bundle id and stops at the first installed one. A missing
     * package throws NameNotFoundException, which counts as not installed, and an empty country
     * list gives false.
     */
    private fun isInfinityAppInstalled(): Boolean {
        val packageManager: PackageManager? = packageManager
        var installed = false
        AppConfig.countries.let { configs ->
            for (config in configs) {
                installed = try {
                    packageManager?.getPackageInfo(
                        config.infinityBundleID,
                        PackageManager.GET_ACTIVITIES
                    ) != null
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                if (installed) {
                    break
                }
            }
        }
        return installed
    }

    /**
     * An empty string marks that no redirect is pending.
     */
    private fun clearDeeplinkRedirect() {
        sharePreferences.setAllowedDeeplinkRedirectValue("")
    }

    /**
     * Runs after each config result. An eKYC link goes to handleDynamicLink, and an FXRATES
     * redirect binds and reloads the FX card (the page was already chosen in onCreate). Any other
     * link opens through buildUrl, and its extra is removed from the intent.
     */
    private fun handlePendingLink() {
        dynamicLinkUrl?.run {
            when {
                this.isEkycRedirect() -> handleDynamicLink(this)
                this.getRedirectParam()
                    .equals("FXRATES", ignoreCase = true) -> {
                    fxRatesFragment.bindOpenAccountButton(getHomeViewModelInstance().fxButton)
                    fxRatesFragment.bindCompleteFxCard(getHomeViewModelInstance().fxPrefButton)
                    fxRatesFragment.loadRates()
                }
                else -> {
                    openInternalLink(buildUrl(this), null)
                    intent.removeExtra("DYNAMIC_LINK_URL")
                }
            }
        }
    }

    /**
     * Does something only when the link has no country code: it reads the country-code query
     * parameter from the intent's original extra and shows the country-mismatch dialog with it,
     * which may be null.
     */
    private fun handleDynamicLink(url: String) {
        if (!url.hasCountryCode()) {
            // Validate EKYC deep link from intent data
            val slug = intent.getStringExtra("DYNAMIC_LINK_URL")?.let {
                it.getQueryParameter(
                    AppConstants.QueryParam.COUNTRY_CODE.data
                )
            }
            this@HomePageActivity.showCountryMismatchDialog(
                slug,
                navigationHelper
            )
        }
    }

    /**
     * On success it stores the model, rebuilds the tabs and sets the title and header image. It
     * then stores the FX button models and fires the config trigger last, so the pending-link
     * handling that follows sees the button models. A maintenance error shows maintenance instead.
     */
    private fun onHomeCmsResult(activity: HomePageActivity, result: ResultWrapper<*>) {
        if (result is ResultWrapper.Success) {
            val model = result.value as HomePageDomainCMS?
            model?.let {
                activity.homeCms = it
                activity.updateTabs()
                (activity.findViewCached(R.id.mightyBizWelcomeTextView) as TextView).text =
                    activity.resources.resolvePairString(
                        activity.homeCms?.rootValue?.homeTitle to R.string.landing_title
                    )

                // The image path from CMS is appended to AppConfig.baseUrl; the mipmap placeholder
                // shows until it loads.
                val imageUrl = AppConfig.baseUrl + model.rootValue.homeImage
                activity.loadImage(
                    imageUrl, R.mipmap.login_background_placeholder,
                    activity.findViewCached(R.id.horizontalPanoramicView) as HorizontalPanoramicView,
                    true
                )

                activity.getHomeViewModelInstance()
                    .fxButton = model.rootValue.fxBtn
                activity.getHomeViewModelInstance()
                    .fxPrefButton = model.rootValue.fxPrefBtn
                activity.landingViewModel.configTrigger.setValue(Unit)
            }
        }
        if (result is ResultWrapper.MaintenanceError) {
            activity.showMaintenance(result.title, result.message)
        }
    }

    /**
     * An enabled notification builds its title and message from the details, which must be
     * present, and shows the maintenance dialog. A disabled one shows the "maintenance ended"
     * dialog, whose action opens login and clears the shared dialog reference.
     */
    private fun onMaintenanceNotification(activity: HomePageActivity, result: MaintenanceUiNotification) {
        if (result.isEnable) {
            val data: NotificationDetails? = result.notificationDetails
            val titleMessagePair = buildMaintenanceText(data!!, activity.resources)
            AlertDialogs.showMaintenance(
                activity,
                titleMessagePair.first,
                titleMessagePair.second,
                activity.resources.getString(R.string.back_to_home),
                R.drawable.ic_is_maintenence
            )
        } else {
            AlertDialogs.showMaintenanceEndedDialog(activity, {
                activity.openLoginScreen()
                AlertDialogs.alertDialog = null
            })
        }
    }

    /**
     * After the user confirms, the device id goes into the remove query; the outcome arrives
     * through the getRemoveResult observer in handleNotYouResult.
     */
    private fun onUserNotYouClicked(activity: HomePageActivity, v: View) {
        AlertDialogs.showNotYouAlertAsync(activity) {
            activity.getFxRatesViewModelInstance().getRemoveQuery().setValue(activity.deviceId)
        }
    }

    private fun onSoftTokenPromptClicked(activity: HomePageActivity, view: View) {
        activity.onSoftTokenPromptDismiss()
    }

    /**
     * The offset runs from 0 (expanded) to minus totalScrollRange (collapsed), so the difference
     * is 0 only when fully collapsed. With a range of 400, offset -400 gives 0 and paints the logo
     * area and status bar blue; offset -150 gives -250 and makes the logo area transparent. The
     * status bar colour is not reset on expanding.
     */
    private fun onAppBarOffsetChanged(activity: HomePageActivity, appBarLayout: AppBarLayout, offset: Int) {
        val percentage = (abs(offset) - appBarLayout.totalScrollRange)

        val logoContainer = (activity.findViewCached(R.id.homePageLogoContainer) as ConstraintLayout?)!!
        when (percentage) {
            0 -> {
                logoContainer.setBackgroundColor(activity.resources.getColor(R.color.bb_blue_95))
                activity.window.statusBarColor = activity.getColor(R.color.bb_blue_95)
            }
            else -> {
                logoContainer.setBackgroundColor(activity.resources.getColor(R.color.transparent))
            }
        }
    }

    /**
     * If no warning image is configured, the local drawable is used when its id is non-zero.
     * Otherwise baseUrl plus the path is loaded with a cross-fade, showing the drawable meanwhile.
     * A background image is loaded only when one is configured.
     */
    private fun setupWarningImages(softTokenDialog: Dialog, placeholdernew: Int) {
        if (AppCommonStore.appCommon?.warningImage.isNullOrEmpty()) {
            if (placeholdernew != 0) {
                softTokenDialog.findViewById<ImageView>(R.id.cashFlowTrendsImageView).setImageResource(placeholdernew)
            }
        } else {
            GlideHelper.withContext(softTokenDialog.context).load(
                getString(
                    R.string.two_string_without_space,
                    AppConfig.baseUrl,
                    AppCommonStore.appCommon?.warningImage
                )
            )
                .transition(DrawableTransitionOptions.withCrossFade())
                .applyDefaultOptions()
                .placeholder(placeholdernew)
                .into(softTokenDialog.findViewById<ImageView>(R.id.cashFlowTrendsImageView))
        }
        if (!AppCommonStore.appCommon?.warningBackgroundImage.isNullOrEmpty()) {
            GlideHelper.withContext(softTokenDialog.context)
                .load(
                    getString(
                        R.string.two_string_without_space,
                        AppConfig.baseUrl,
                        AppCommonStore.appCommon?.warningBackgroundImage
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.ic_innerpages_background)
                .into(softTokenDialog.findViewById<ImageView>(R.id.innerImageViewBackground))
        }
    }

    /**
     * Each text prefers its CMS value and falls back to the paired string resource.
     */
    private fun setupWarningTexts(softTokenDialog: Dialog) {
        softTokenDialog.findViewById<TextView>(R.id.text1).text = resources.resolvePairString(
            AppCommonStore.appCommon?.warningPoint1 to R.string.infinity_secure_soft_token
        )
        softTokenDialog.findViewById<TextView>(R.id.text2).text = resources.resolvePairString(
            AppCommonStore.appCommon?.warningPoint2 to R.string.infinity_secure_unlink_soft_token
        )
        softTokenDialog.findViewById<TextView>(R.id.text3).text = resources.resolvePairString(
            AppCommonStore.appCommon?.warningPoint3 to R.string.secure_transaction_soft_token
        )
        softTokenDialog.findViewById<TextView>(R.id.subTitleTextView).text = resources.resolvePairString(
            AppCommonStore.appCommon?.warningTitle to R.string.infinity_app_installed_soft_token
        )
        softTokenDialog.findViewById<TextView>(R.id.textViewTitle).text = resources.resolvePairString(
            AppCommonStore.appCommon?.warningHeaderTitle to R.string.soft_token_title
        )
        softTokenDialog.findViewById<TextView>(R.id.noteTextView).text = resources.resolvePairString(
            AppCommonStore.appCommon?.warningPointsTitle to R.string.greater_convenience_soft_token
        )
    }

    /**
     * Login is started before the dialog is dismissed; both happen on the same click.
     */
    private fun onSoftTokenPromptDismiss() {
        openLoginScreen()
        softTokenDialog.dismiss()
    }

    /**
     * Fires on every global layout, so the header is resized again whenever the coordinator's size
     * changes.
     */
    private fun setupLayoutListener() {
        (findViewCached(R.id.homePageFragmentLayout) as CoordinatorLayout?)!!
            .getViewTreeObserver().addOnGlobalLayoutListener {
                adjustAppBarHeight(this)
            }
    }

    /**
     * Sets the app bar and the panoramic header to half the coordinator's height, e.g. 1600 px
     * gives 800 px for both.
     */
    private fun adjustAppBarHeight(activity: HomePageActivity) {
        val newAppBarHeight =
            (activity.findViewCached(R.id.homePageFragmentLayout) as CoordinatorLayout?)!!.height / 2
        val appBar: AppBarLayout =
            activity.findViewById(R.id.mainAppbar) as AppBarLayout
        val layoutParams = appBar.getLayoutParams()
        layoutParams.height = newAppBarHeight

        appBar.setLayoutParams(layoutParams)

        val panoramicView: HorizontalPanoramicView? =
            activity.findViewCached(R.id.horizontalPanoramicView) as HorizontalPanoramicView?
        val panoramicViewLayoutParams = panoramicView!!.getLayoutParams()
        panoramicViewLayoutParams.height = newAppBarHeight
        panoramicView.layoutParams = panoramicViewLayoutParams
    }

    /**
     * The order matters: content and listeners first, then the localization trigger, then prefs.
     * Push setup, device id and localisation follow, then observers, intent extras, the pager and
     * tabs, and finally the vkey check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_page_layout)
        setupLayoutListener()
        observeConfig()
        messageProvider = OptionsStore(this@HomePageActivity)

        // Sends the selected country (empty if none) and the current language to the home view
        // model.
        getHomeViewModelInstance().localizationRequestTrigger.setValue(
            LocalizationRequest(
                CountryUtils.selectedCountry ?: "",
                LanguageManager.getCurrentLanguage(this)
            )
        )
        // Must be assigned before initPushNotifications and before any fragment or broadcast
        // callback writes a redirect key.
        sharePreferences = SharedPrefsStore(this)

        initPushNotifications()
        deviceId = Settings.Secure.getString(
            this@HomePageActivity.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        loadLocalisation()
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Default) {
            }
        }

        isUserRemembered = getHomeViewModelInstance().isTablet(this@HomePageActivity)
        isFxRatesFromPush = sharePreferences.isShowTablePopup()

        // The tablet alert appears only when both flags are true. Either button clears the pref so
        // it is not shown again; the second also opens the business site.
        if (isUserRemembered && isFxRatesFromPush) {
            AlertDialogs.showTabletOpenAlert(
                this@HomePageActivity, {
                    sharePreferences.setShowTablePopup(false)
                },
                {
                    openSmeWebsite()
                    sharePreferences.setShowTablePopup(false)
                }
            )
        }


        /*Home Page CMS*/

        getHomeViewModelInstance().homeCmsData.observe(this) {
            onHomeCmsResult(this, it)
        }

        getBiometricViewModel().notification.observe(this) { data ->
            onMaintenanceNotification(this, data)
        }

        getFxRatesViewModelInstance().getRemoveResult().observe(this) { result ->
            handleNotYouResult(this, result)
        }

        // Extras missing from the intent leave these fields null, and that null is what gets
        // forwarded to login.
        val intent = this@HomePageActivity.intent
        if (intent != null) {
            isJailBroken = intent.extras?.getBoolean("isJailBroken", false)
            isNetworkAvailable = intent.extras?.getBoolean("isNetworkAvailable", false)
            isUnderMaintenance = intent.extras?.getBoolean("isUnderMaintenance", false)
            shouldForceUpgrade = intent.extras?.getBoolean("shouldForceUpgrade", false)
            forcedUpgradeDownloadLink =
                intent.extras?.getString("forcedUpgradeDownloadLink")
            maintenanceTitle = intent.extras?.getString("maintenanceTitle")
            maintenanceMessage = intent.extras?.getString("maintenanceMessage")
            forcedUpgradeTitle = intent.extras?.getString("forcedUpgradeTitle")
            forcedUpgradeMessage = intent.extras?.getString("forcedUpgradeMessage")
            rememberedProfile =
                intent.extras?.getParcelable<UserLoginProfile>("rememberData")
            dynamicLinkUrl = intent.getStringExtra("DYNAMIC_LINK_URL")
            handleFcmIntent(intent)
            isFromFxRatePush =
                intent.extras?.getBoolean("isFromFxRatePush", false)

        }
        // The FX tab exists only when the session says FX rates are available; with no session it
        // is hidden.
        val useFxTab = AppConfig.session?.fxRatesAvailable ?: false
        SessionHolder.isLoggedIn = !(AppConfig.session?.industryTopicFilterAvailable ?: false)
        val homePageAdapter = LandingPagerAdapter(supportFragmentManager, !useFxTab)
        (findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager).adapter = homePageAdapter
        val redirectValue = dynamicLinkUrl?.let { it.getRedirectParam() }
        // Page 1 is chosen only when the FX tab exists and either the link's redirect is "fxrates"
        // (any case) or the intent came from an FX push; otherwise page 0.
        val activePageIndex = if (
            (redirectValue.equals(
                "FXRATES",
                ignoreCase = true
            ) || isFromFxRatePush == true) && useFxTab
        ) {
            1 // FxRates page
        } else {
            0 // Default page (Home page)
        }
        showPage(activePageIndex)

        (findViewCached(R.id.mainTabLayout) as TabLayout).setupWithViewPager(
            findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager
        )
        (findViewCached(R.id.mainTabLayout) as TabLayout).visibility =
            if (useFxTab) View.VISIBLE else View.GONE
        // The casts assume the adapter puts HomeFragment at position 0 and FxRatesFragment at
        // position 1. fxRatesFragment must be set here before any tab, config or "not you" path
        // uses it.
        homeFragment = ((findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager).adapter as LandingPagerAdapter).let {
            it.instantiateItem(
                findViewCached(
                    R.id.mainViewPager
                ) as NonSwipeAbleViewPager, 0
            )
        } as HomeFragment
        fxRatesFragment =
            ((findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager).adapter as LandingPagerAdapter).let {
                it.instantiateItem(
                    findViewCached(
                        R.id.mainViewPager
                    ) as NonSwipeAbleViewPager, 1
                )
            } as FxRatesFragment
        // Closes the update begun by the two instantiateItem calls, as the PagerAdapter contract
        // requires.
        homePageAdapter.finishUpdate(findViewCached(R.id.mainViewPager) as NonSwipeAbleViewPager)

        (findViewCached(R.id.mainTabLayout) as TabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                // Position 0 logs the home screen. Any other tab, including a null one, refreshes
                // rates when the FX tab exists and logs the FX screen.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null && tab.position == 0) {
                        AppNavigator.trackScreenView(
                            screenName = "landing/home",
                            context = this@HomePageActivity
                        )
                    } else {
                        if (useFxTab) {
                            refreshFxRates()
                        }
                        AppNavigator.trackScreenView(
                            screenName = "landing/fxrates",
                            context = this@HomePageActivity
                        )
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })

        (findViewCached(R.id.mainAppbar) as AppBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                onAppBarOffsetChanged(this, appBarLayout, offset)
            }
        )

        (findViewCached(R.id.mightyBizUserNotYouOption) as TextView).setPaintFlags((findViewCached(R.id.mightyBizUserNotYouOption) as TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        setupFxMenuClick()

        // When AppConfig.isAvailable() is true, it creates the vkey helper and checks its status
        // in a coroutine on this activity's scope; a true result restarts the app in jailbroken
        // mode.
        if (AppConfig.isAvailable()) {
            getSplashViewModelInstance().vkeyHelper = VTapManager(this@HomePageActivity)
            launch {
                if (getSplashViewModelInstance().checkVkeyStatus()) {
                    getSplashViewModelInstance().restartAsJailbroken(this@HomePageActivity)
                }
            }

        }
        // Uses the same inverse-of-filter value as SessionHolder.isLoggedIn above.
        sharePreferences.setBlackoutIndustrialFilter(!(AppConfig.session?.industryTopicFilterAvailable ?: false))
    }

    private fun setupFxMenuClick() {
        (findViewCached(R.id.fxMenuImageView) as ImageView?)!!
            .setOnClickListener { view -> onFxMenuClicked(this, view) }
    }

    /**
     * Opens the URL from getScope in the main web screen.
     */
    private fun onFxMenuClicked(activity: HomePageActivity, v: View) {
        activity.openMainWithUrl(getStringProviderInstance().getScope())
    }

    /**
     * Clears the stored login name and switches the header to the generic welcome title. The
     * remembered profile is deleted only if one was loaded.
     */
    private fun resetUserName(activity: HomePageActivity) {
        activity.userSession?.setLoginName("")
        (activity.findViewCached(R.id.mightyBizUserNotYouOption) as TextView?)!!.visibility =
            View.INVISIBLE
        (activity.findViewCached(R.id.mightyBizUserNameTextView) as TextView?)!!.visibility =
            View.INVISIBLE
        (activity.findViewCached(R.id.mightyBizWelcomeTextView) as TextView?)!!.visibility =
            View.VISIBLE
        (activity.findViewCached(R.id.mightyBizWelcomeTextView) as TextView?)!!.text = activity.resources.resolvePairString(
            activity.homeCms?.rootValue?.homeTitle to R.string.landing_title
        )
        (activity.findViewCached(R.id.mightyBizUserWelcomeTextView) as TextView?)!!.visibility =
            View.INVISIBLE
        if (activity.rememberedProfile != null) {
            activity.rememberedProfile = null
            activity.userSession?.deleteLoginProfileModel()
        }
    }

    /**
     * Each resume resets SessionHolder.isReady, registers the broadcast receiver (removed again in
     * onPause) and reloads the session and remembered profile. It then switches the header between
     * the generic welcome and the named user with a "not you" link.
     */
    override fun onResume() {
        super.onResume()
        restartApp()
        SessionHolder.isReady = false

        LocalBroadcastManager.getInstance(this@HomePageActivity)
            .registerReceiver(msgReceiver, IntentFilter("msgType"))


        // Logs the home screen on every resume, whichever page is showing.
        AppNavigator.trackScreenView(screenName = "landing/home", context = this@HomePageActivity)
        userSession = (application as NextGenApp).config.getRepository()
        rememberedProfile = userSession?.getLoginProfileModel()

        val userName = userSession?.getSessionId()
        // An empty or missing session id counts as no remembered user.
        if (userName.isNullOrEmpty()) {
            (findViewCached(R.id.mightyBizUserNotYouOption) as TextView?)!!.visibility =
                View.INVISIBLE
            (findViewCached(R.id.mightyBizUserNameTextView) as TextView?)!!.visibility =
                View.INVISIBLE
            (findViewCached(R.id.mightyBizUserWelcomeTextView) as TextView?)!!.visibility =
                View.INVISIBLE


            (findViewCached(R.id.mightyBizWelcomeTextView) as TextView?)!!.visibility =
                View.VISIBLE
            (findViewCached(R.id.mightyBizWelcomeTextView) as TextView?)!!.text =
                resources.resolvePairString(homeCms?.rootValue?.homeTitle to R.string.landing_title)
        } else {
            (findViewCached(R.id.mightyBizUserNotYouOption) as TextView?)!!.visibility =
                View.VISIBLE
            (findViewCached(R.id.mightyBizUserNotYouOption) as TextView?)!!.text = resources.getText(
                R.string.landing_not_you
            )
            (findViewCached(R.id.mightyBizUserNameTextView) as TextView?)!!.visibility =
                View.VISIBLE
            (findViewCached(R.id.mightyBizUserWelcomeTextView) as TextView?)!!.visibility =
                View.VISIBLE
            (findViewCached(R.id.mightyBizUserNameTextView) as TextView?)!!.text = userName

            (findViewCached(R.id.mightyBizWelcomeTextView) as TextView?)!!.visibility =
                View.INVISIBLE
        }
        (findViewCached(R.id.mightyBizUserNotYouOption) as TextView?)!!.setOnClickListener { v ->
            onUserNotYouClicked(
                this,
                v
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val currentWebView = webView
        if (currentWebView != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && currentWebView.canGoBack()) {
                webView?.goBack()
                return true
            }
            if (!currentWebView.canGoBack() && currentWebView.visibility == View.VISIBLE) {
                webViewBackPressed = true
                if (webViewClient != null) {
                    throw NullPointerException()
                }
                webView?.visibility = View.GONE
                webView = null
                webViewUrl = null
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Unregisters the receiver registered in onResume and cancels the pending FX dialog only if it
     * is showing.
     */
    override fun onPause() {
        getSplashViewModelInstance().vkeyHelper?.onPauseVTap()
        LocalBroadcastManager.getInstance(this@HomePageActivity).unregisterReceiver(msgReceiver)
        pendingDialog?.takeIf { it.isShowing }?.cancel()
        super.onPause()
    }

    /**
     * The vkey helper is resumed after the resume has fully completed, which pairs with its pause
     * in onPause.
     */
    override fun onPostResume() {
        super.onPostResume()
        getSplashViewModelInstance().vkeyHelper?.onResumeVTap()
    }

    /**
     * Cancelling the scope also stops the vkey status check started in onCreate if it is still
     * running.
     */
    override fun onDestroy() {
        super.onDestroy()
        getSplashViewModelInstance().vkeyHelper?.unregisterReceivers()
        coroutineScope.cancel()
    }

    /**
     * Wraps the base context with the pre-login language before the activity resolves any
     * resource, so every string here uses that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val newContext = LanguageManager.wrapPreLoginContext(newBase)
        super.attachBaseContext(newContext)
    }

    /**
     * Only push handling runs for a new intent; getIntent still returns the original, so
     * DYNAMIC_LINK_URL reads keep seeing the first launch's value.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleFcmIntent(intent)
    }
}
