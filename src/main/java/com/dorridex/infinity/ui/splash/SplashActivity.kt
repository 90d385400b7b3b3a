/*
 * Runs the app's launch screen: it sets the pre-login locale, reads launch extras and any Firebase
 * Dynamic Link, and then decides which activity to start next. onCreate handles the one-time setup
 * and the isJailBroken early exit. onResume checks any deep-link host and referrer against
 * allow-lists, stores the accepted redirect keys in preferences, and asks for notification
 * permission at most once. initializeSplash then subscribes to the view model's resultLiveData,
 * and each result flows through handleWrapperResult into handleLaunchIntent. There it either shows
 * a blocking dialog or routes by msgType, link, cpm_code or redirect key, usually ending in
 * navigateWithState. redirectValue, deepLinkValue, dynamicLinkUrl and userProfile are shared
 * fields that earlier lifecycle steps fill in and later routing reads, so navigateWithState only
 * forwards a dynamic link that arrived before it ran.
 */
package com.dorridex.infinity.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.FxRatesViewModel
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.NextGenApp
import com.dorridex.infinity.AppScreen
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.data.model.DBTR_AGT
import com.dorridex.infinity.data.model.E2E_ID
import com.dorridex.infinity.data.model.E2E_ID_SIGNATURE
import com.dorridex.infinity.data.model.TYPE_CONSENT
import com.dorridex.infinity.data.model.TYPE_RTP
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.helpers.isNetworkConnected
import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.services.NavigationState
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CampaignNavigator
import com.dorridex.infinity.utils.DeepLinkNavigator
import com.dorridex.infinity.utils.E2EAllowListHolder
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.SessionHolder
import com.dorridex.infinity.utils.isEkycRedirect
import com.dorridex.infinity.utils.VTapManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess

/**
 * Implementing CoroutineScope through mainScope makes every bare launch here run on the main
 * dispatcher. It also lets the cancel() calls in onDestroy and handleLaunchIntent cancel all of
 * them at once.
 */
class SplashActivity : AppCompatActivity(), CoroutineScope {

    private val mainScope = MainScope()
    /**
     * cancel() is the CoroutineScope extension, so it cancels the Job inside mainScope's context,
     * and launches that are still pending stop with it.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Injected through Koin. The view model also receives this activity through splashActivity and
     * an optional vkeyHelper in onCreate.
     */
    private val mainViewModel: SplashViewModel by viewModel()
    private val utilsHelper: EnvironmentConfigRepository by inject()
    private val preferencesStore: SharedPrefsStore by inject()

    /**
     * Set in onResume when the data URI's host matches one of the allowed redirect keys, and null
     * otherwise. handleLaunchIntent routes through launchRouteCoroutine only when this is non-null
     * and the activity is not the task root.
     */
    private var redirectValue: String? = null
    /**
     * Filled only when redirectValue is non-null and not LOGIN. It is saved as the editor deeplink
     * when the redirect falls into the generic branch.
     */
    private var deepLinkValue: String? = null

    /**
     * Captured once in onCreate. The SOFT_TOKEN route needs both this and hashExtra to be
     * non-blank.
     */
    private var refIdExtra: String? = null
    private var hashExtra: String? = null

    private val defaultLanguage = "zh"
    private val logTag = "SplashActivity"

    /**
     * Assigned only in onResume. Until then loadAppConfig leaves userProfile null.
     */
    private var appConfig: UserSessionStore? = null
    private var userProfile: UserLoginProfile? = null

    /**
     * An empty string means there is no link. The Firebase success listener sets it
     * asynchronously, and navigateWithState switches its flags and extras on isNotBlank.
     */
    private var dynamicLinkUrl: String = ""

    companion object {

    }

    override fun attachBaseContext(base: Context) {
        // Wrapping the base context here, before any inflation, makes resources resolve in the
        // pre-login language from the first view onward.
        super.attachBaseContext(LanguageManager.wrapPreLoginContext(base))
    }

    // region Lifecycle

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes every activity in the task and ends the process. Any other key returns
        // false, so it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity()
            exitProcess(1)
        }
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // setHideOverlayWindows exists only from API 31 (S). It asks the system to hide
            // non-system overlay windows while this window is visible.
            window.setHideOverlayWindows(true)
        }
        // Started before the jailbreak check, so the lookup runs on the error path too. Its result
        // arrives later through dynamicLinkUrl.
        registerDynamicLinks()
        LanguageManager.applyCurrentLocale(this)
        // With isJailBroken=true the error background is shown and sendEmail runs. onCreate then
        // stops before any cookie, config or server setup, and onResume makes the same check, so
        // no navigation follows.
        if (intent?.extras?.getBoolean("isJailBroken") == true) {
            findViewById<View>(R.id.splashErrorBackGroundWithLogo).visibility = View.VISIBLE
            mainViewModel.sendEmail(this)
            return
        }
        // The shared cookie manager is installed only when the process has no default
        // CookieHandler yet, so a handler that is already set stays in place.
        if (java.net.CookieHandler.getDefault() == null) {
            java.net.CookieHandler.setDefault(AppConfig.cookieManager)
        }
        // Clears a redirect left over from an earlier launch. onResume clears it again and sets it
        // only for an accepted deep link.
        preferencesStore.setAllowedDeeplinkRedirectValue("")

        if (AppConfig.isAvailable()) {
            // Created only when AppConfig.isAvailable() is true. Every later use goes through ?.,
            // so the pause, resume and destroy hooks do nothing without it.
            mainViewModel.vkeyHelper = VTapManager(this)
        }

        // FX rates are fetched on the Default dispatcher, and only when SessionHolder.currentBook
        // is null. This runs in GlobalScope, not mainScope, so onDestroy's cancel() does not reach
        // it.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Default) {
                if (SessionHolder.currentBook == null) {
                    mainViewModel.fetchFxRates()
                }
            }
        }

        findViewById<ImageView>(R.id.splashLogoImageView).setImageResource(mainViewModel.getLogoResId())
        E2EAllowListHolder.loadAllowList(this)
        // These extras come from the creating intent only. A later onNewIntent does not refresh
        // them.
        refIdExtra = intent.getStringExtra("refId")
        hashExtra = intent.getStringExtra("hash")
        // Called while appConfig is still null, so userProfile starts out null. onResume calls it
        // again after appConfig is assigned.
        loadAppConfig()
        mainViewModel.splashActivity = this
        // The server base URL stored in preferences is applied before AppNavigator attaches this
        // activity and before any result arrives.
        utilsHelper.applySelectedServer(preferencesStore.getUpdatedEnvironmentBaseUrl())
        AppNavigator.onActivityAttached(this)
    }

    override fun onDestroy() {
        // mainScope is cancelled before the superclass teardown, so queued launch blocks never run
        // against a destroyed activity. The observers and VTap receivers are released afterwards.
        cancel()
        super.onDestroy()
        mainViewModel.resultLiveData.removeObservers(this)
        mainViewModel.vkeyHelper?.unregisterReceivers()
    }

    override fun onPause() {
        // The VTap pause call comes before super.onPause and the resume call comes after
        // super.onPostResume, so the helper's active period sits inside the activity's visible
        // lifetime.
        mainViewModel.vkeyHelper?.onPauseVTap()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        mainViewModel.vkeyHelper?.onResumeVTap()
    }

    override fun onResume() {
        super.onResume()
        // Mirrors the isJailBroken exit in onCreate, so a flagged launch never reaches deep-link
        // handling or initializeSplash.
        if (intent?.extras?.getBoolean("isJailBroken") == true) return
        preferencesStore.setAllowedDeeplinkRedirectValue("")
        preferencesStore.setShowTablePopup(true)
        // toMutableList makes copies, so adding the base URL's host changes only this local source
        // list and not the shared constants.
        val allowedSource = FxRatesViewModel.ALLOWED_OPEN_URL_APPLICATIONS.toMutableList()
        val allowedList = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
        allowedSource.add(Uri.parse(AppConfig.baseUrl).host)
        // Only the host of the data URI is examined. A host that matches no allowed key leaves
        // redirectValue at whatever it held before.
        intent.data?.host?.let { host ->
            redirectValue = mainViewModel.extractRedirectKeyFrom(host, allowedList)
            LogHelper.logMessage("redirectValue $redirectValue")
            if (redirectValue != null && redirectValue != "LOGIN") {
                deepLinkValue = mainViewModel.extractRedirectKey(host)
            }
        }

        // getReferrer() can return null. In that case the whole deep-link block is skipped, and so
        // is the LOGIN redirect.
        val referrer = referrer
        LogHelper.logMessage("host ${referrer?.host}")
        // Deep-link handling needs all of these: a referrer, a non-empty redirect key, a data URI,
        // and no msgType extra. Push launches that carry msgType therefore bypass it.
        if (referrer != null && redirectValue.isNullOrEmpty().not() && intent.data != null) {
            if (intent.getStringExtra("msgType") == null) {
                LogHelper.logMessage("allowedSources $allowedSource")
                // A referrer host that fails isAllowedSource blocks the launch only when
                // ALLOWED_OPEN_URL_APPLICATIONS is non-empty. When that list is empty, any
                // referrer continues to the branches below.
                if (!mainViewModel.isAllowedSource(referrer.host, allowedSource)) {
                    if (FxRatesViewModel.ALLOWED_OPEN_URL_APPLICATIONS.isNotEmpty()) {
                        showConfigurationError()
                        return
                    }
                }
                when (redirectValue) {
                    null , "LAUNCH" -> Unit
                    TYPE_CONSENT, TYPE_RTP -> {
                        // Absent parameters become "", so one isEmpty test covers both missing and
                        // empty values. Only the first E2E_ID_SIGNATURE is used: with two
                        // signature parameters, the first one wins.
                        val debtorAgent = intent.data?.getQueryParameter(DBTR_AGT) ?: ""
                        val e2eTxnId = intent.data?.getQueryParameter(E2E_ID) ?: ""
                        val signatures = intent.data?.getQueryParameters(E2E_ID_SIGNATURE) ?: emptyList()
                        val signature = if (signatures.isNotEmpty()) signatures.first() else ""
                        if (debtorAgent.isEmpty() || e2eTxnId.isEmpty()) {
                            showConfigurationError()
                            return
                        }
                        if (signature.isEmpty()) {
                            showConfigurationError()
                            return
                        }
                        mainViewModel.setMerchantRedirect(redirectValue ?: "", debtorAgent, e2eTxnId, signature)
                    }
                    else -> {
                        // The first branch already matches null, so redirectValue is non-null in
                        // this branch. It and deepLinkValue are kept in preferences for later
                        // screens.
                        preferencesStore.setAllowedDeeplinkRedirectValue(redirectValue!!)
                        deepLinkValue?.let { preferencesStore.setEditorAllowedDeeplink(it) }
                    }
                }
                // LOGIN has already been stored by the else branch above. It then also starts
                // LoginActivity with a cleared task, and onResume carries on to the permission
                // check.
                if (redirectValue == "LOGIN") {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
        }
        // Re-read on every resume, so userProfile reflects the repository's current login profile
        // before any routing uses it.
        appConfig = (application as NextGenApp).config.getRepository()
        loadAppConfig()

        // The permission is requested only once, guarded by a preference flag. It is skipped while
        // an AlertDialogs dialog is showing. When a request is made, initializeSplash waits for
        // onRequestPermissionsResult instead of running now.
        if (!preferencesStore.isNotificationPermissionRequested()) {
            if (needsNotificationPermission() && (AlertDialogs.alertDialog == null || !AlertDialogs.alertDialog!!.isShowing())) {
                requestNotificationPermission()
                return
            }
        }
        initializeSplash()
    }

    fun requestNotificationPermission() {
        // The flag is set before the request, so the next resume does not ask again even if the
        // user dismisses the prompt. Request code 99 is the value onRequestPermissionsResult
        // checks.
        preferencesStore.setNotificationPermissionRequested(true)
        ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 99)
    }

    @SuppressLint("VisibleForTests")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Startup continues for code 99 whether the permission was granted or denied. Other codes
        // are ignored.
        if (requestCode == 99) {
            initializeSplash()
        }
    }
    // endregion

    private fun initializeSplash() {
        // Loading is shown only for launches whose intent carries a refId extra.
        mainViewModel.getLoadingStatus().value = intent.getStringExtra("refId") != null
        mainViewModel.redirectTriggerValue.value = LanguageManager.getCurrentLanguage(this)

        // The hasObservers guard keeps onResume and the permission callback from attaching a
        // second observer, which would handle each result twice.
        if (!mainViewModel.resultLiveData.hasObservers()) {
            mainViewModel.resultLiveData.observe(this) { result ->
                handleWrapperResult(result)
            }
        }
    }

    /**
     * Success takes the first ForcedUpgradeCondition and the first MaintenanceCondition from the
     * list, treating a null list as empty: for [Maintenance(a), Maintenance(b)], a is used.
     * NetworkError routes as offline, and every other result is ignored.
     */
    private fun handleWrapperResult(result: ResultWrapper<List<SplashCondition>>?) {
        when (result) {
            is ResultWrapper.Success -> {
                val forcedUpgradeCondition = result.value.orEmpty().filterIsInstance<ForcedUpgradeCondition>().firstOrNull()
                val maintenanceCondition = result.value.orEmpty().filterIsInstance<MaintenanceCondition>().firstOrNull()
                handleLaunchIntent(isNetworkConnected(), maintenanceCondition, forcedUpgradeCondition != null, forcedUpgradeCondition)
            }

            is ResultWrapper.MaintenanceError -> {
                // A maintenance error skips the dialogs and handleLaunchIntent. It goes straight
                // to the next activity, with the condition passed along as an extra and network
                // reported as available.
                val maintenanceConditionResult = MaintenanceCondition(title = result.title, message = result.message)
                navigateWithState(false, true, maintenanceConditionResult, false, null, null, null)
            }

            is ResultWrapper.NetworkError -> handleLaunchIntent(false, null, false, null)
            else -> { }
        }
    }

    private fun registerDynamicLinks() {
        val splashActivity = this
        // The success listener is registered with this activity, so the Tasks API drops it when
        // the activity stops. Failures are only logged and leave dynamicLinkUrl empty.
        Firebase.dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingData ->
                pendingData?.let {
                    val deepLink = it.link
                    val domain = deepLink?.toString()

                    if (domain != null) {
                        // A link is kept when it is an eKYC redirect, or when consent is accepted
                        // and the link is non-blank. Anything else is discarded.
                        if (domain.isEkycRedirect() || (preferencesStore.isUserConsentAccepted() && domain.isNotBlank())) {
                            splashActivity.dynamicLinkUrl = domain
                        }
                    }
                }
            }
            .addOnFailureListener { e ->
                LogHelper.logMessage("Failed to get dynamic link: ${e.localizedMessage}")
            }
    }

    private fun handleLaunchIntent(
        isNetworkAvailable: Boolean,
        maintenance: SplashCondition?,
        forceUpgrade: Boolean,
        upgradeCondition: SplashCondition?
    ) {
        // Runs in mainScope, so all routing below happens on the main thread and stops if the
        // scope has been cancelled.
        launch {
            val language = intent.getStringExtra("language")
            val approvalCategory = intent.getStringExtra("approvalCategory")
            val msgType = intent.getStringExtra("msgType")
            val msgTypeType = intent.getStringExtra("msg_type")
            val link = intent.getStringExtra("link")

            val userId = intent.getStringExtra("userId") ?: ""
            val groupId = intent.getStringExtra("groupId") ?: ""
            // The countryCode extra takes precedence, and the stored country config is the
            // fallback.
            val location = intent.getStringExtra("countryCode") ?: preferencesStore.getCountryConfig()

            // Stored globally with nulls replaced by "", for screens opened later to read.
            AppConfig.approvalNotification = ApprovalNotification(msgType ?: "", userId, groupId, location ?: "")

            LogHelper.logMessage("$logTag language $language")
            LogHelper.logMessage("$logTag approvalCategory $approvalCategory")
            LogHelper.logMessage("$logTag msgType $msgType")
            LogHelper.logMessage("$logTag userId $userId")
            LogHelper.logMessage("$logTag groupId $groupId")
            LogHelper.logMessage("$logTag location $location")

            // checkVkeyStatus is computed once and reused both for the block decision and for the
            // final fallback branch.
            val showSecureAlert = mainViewModel.checkVkeyStatus()
            if (mainViewModel.shouldBlockLaunch(showSecureAlert, forceUpgrade, isNetworkAvailable, maintenance != null)) {
                findViewById<View>(R.id.splashErrorBackGroundWithLogo).visibility = View.VISIBLE
                showStartupDialogs(showSecureAlert, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition)
                // Cancelling here cancels mainScope's job, not just this coroutine. The error
                // background and dialog stay on screen.
                cancel()
                return@launch
            }

            // Taken as a whole, the test is true whenever msgType or link is present. The activity
            // finishes right after routing, whichever route was chosen.
            if ((!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action && msgType != null) || msgType != null || link != null) {
                routeLaunchIntent(msgType, approvalCategory, language, maintenance, isNetworkAvailable, forceUpgrade, upgradeCondition, userId, groupId, location)
                finish()
                return@launch
            }

            // The branches are checked in order. For example, with cpm_code present, no
            // cpmCtaAdditional or cpmCtaAdditionalLocal, and no cpmCtaCode, the third branch
            // stores cpm_code as the refresh token. With cpm_code and cpmCtaCode but neither
            // additional extra, only the last branch can apply.
            if (!isTaskRoot && redirectValue != null) {
                launchRouteCoroutine(msgType, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userId, groupId, location)
            } else if (intent.getStringExtra("cpm_code") != null && (intent.getStringExtra("cpmCtaAdditional") != null || intent.getStringExtra("cpmCtaAdditionalLocal") != null)) {
                routeCpmCode(msgTypeType)
            } else if (intent.getStringExtra("cpm_code") != null && intent.getStringExtra("cpmCtaCode") == null) {
                SessionHolder.refreshToken = intent.getStringExtra("cpm_code")
                navigateWithState(false, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userProfile, msgType)
            } else if (!showSecureAlert) {
                navigateWithState(false, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userProfile, msgType)
            }
        }
    }

    private fun routeLaunchIntent(msgType: String?, approvalCategory: String?, language: String?, maintenance: SplashCondition?, isNetworkAvailable: Boolean, forceUpgrade: Boolean, upgradeCondition: SplashCondition?, userId: String?, groupId: String?, location: String?) {
        // SOFT_TOKEN without both the refId and hash extras falls through. It matches no branch of
        // the when below, so it reaches the link and type handling.
        if (msgType == "SOFT_TOKEN" && !refIdExtra.isNullOrBlank() && !hashExtra.isNullOrBlank()) {
            navigateToMainWithRef(refIdExtra, hashExtra, approvalCategory, language, userId, groupId, location)
            return
        }

        when (msgType) {
            "SERVICES_NOTIFICATION", "APPROVER_NOTIFICATION" -> {
                launchRouteCoroutine(msgType, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userId, groupId, location)
                return
            }

            "FOREX" -> {
                // The FOREX extras are copied into view model fields. navigateHome,
                // navigateToMainWithMessage and putRateExtras later read them back from there.
                mainViewModel.fxRate = intent.getStringExtra("fxRate")
                mainViewModel.fxRateString = intent.getStringExtra("fxRateString")
                mainViewModel.lowerLimit = intent.getStringExtra("lowerLimit")
                mainViewModel.lowerLimitString = intent.getStringExtra("lowerLimitString")
                mainViewModel.upperLimit = intent.getStringExtra("upperLimit")
                mainViewModel.upperLimitString = intent.getStringExtra("upperLimitString")
                mainViewModel.sellingCurrency = intent.getStringExtra("sellingCurrency")
                mainViewModel.buyingCurrency = intent.getStringExtra("buyingCurrency")
                mainViewModel.quantity = intent.getStringExtra("quantity")
                mainViewModel.quantityString = intent.getStringExtra("quantityString")
                launchRouteCoroutine(msgType, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userId, groupId, location)
                return
            }
        }

        // For any other msgType the route depends on consent and on type. The comparison ignores
        // case, and a null type takes the HomePageActivity branch.
        val link = intent.getStringExtra("link")
        val type = intent.getStringExtra("type")
        val title = intent.getStringExtra("title")

        if (preferencesStore.isUserConsentAccepted()) {
            when {
                type.equals("internal", true) -> AppNavigator.openWebPage(this, link, title)
                type.equals("deepLink", true) -> link?.let { redirect ->
                    val allowed = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
                    // The redirect is saved as allowed only when the view model recognises it, but
                    // DeepLinkNavigator is called either way.
                    if (mainViewModel.isKnownRedirect(redirect, allowed)) preferencesStore.setAllowedDeeplinkRedirectValue(redirect)
                    DeepLinkNavigator.navigateTo(this, redirect)
                }
                else -> {
                    val intent = Intent(this, HomePageActivity::class.java)
                    intent.putExtra("FCM_MSG_TYPE", type)
                    intent.putExtra("link", link)
                    intent.putExtra("title", title)
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            // Without consent, notification content is dropped and the normal start flow runs.
            navigateWithState(false, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userProfile, msgType)
        }
    }

    private fun launchRouteCoroutine(msgType: String?, isNetworkAvailable: Boolean, maintenance: SplashCondition?, forceUpgrade: Boolean, upgradeCondition: SplashCondition?, userId: String?, groupId: String?, location: String?) {
        launch {
            // Returning from MAIN while on SPLASH short-circuits to Home for FOREX and to
            // MainActivity for everything else, before any service-type check.
            val currentScreen = NavigationState.currentScreen
            val lastScreen = NavigationState.lastScreen

            if (currentScreen == AppScreen.SPLASH && lastScreen == AppScreen.MAIN) {
                if (msgType == "FOREX") navigateHome(msgType, userId, groupId) else navigateToMainWithMessage(msgType, userId, groupId, location)
                return@launch
            }

            // A known service type always goes to HomePageActivity without extras, whatever the
            // current screen.
            if (UiUtils.isKnownServiceType(msgType)) {
                val homeIntent = Intent(this@SplashActivity, HomePageActivity::class.java)
                homeIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(homeIntent)
                finish()
                return@launch
            }

            when (NavigationState.currentScreen) {
                AppScreen.SPLASH -> {
                    if (msgType == "FOREX") {
                        navigateHome(msgType, userId, groupId)
                    } else if (!mainViewModel.checkVkeyStatus()) {
                        navigateWithState(false, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userProfile, msgType)
                    }
                }
                AppScreen.LOGIN, AppScreen.SCAN_AND_PAY -> {
                    if (msgType == "FOREX") {
                        navigateHome(msgType, userId, groupId)
                    } else {
                        // The target depends only on consent here, with no dynamic link. msgType
                        // is forwarded as FCM_MSG_TYPE.
                        val target = mainViewModel.resolveStartActivity(preferencesStore.isUserConsentAccepted())
                        val intent = Intent(this@SplashActivity, target)
                        intent.putExtra("FCM_MSG_TYPE", msgType)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        if (msgType == "FOREX") mainViewModel.putRateExtras(intent)
                        startActivity(intent)
                        finish()
                    }
                }
                AppScreen.MAIN -> {
                    if (msgType == "FOREX") {
                        navigateHome(msgType, userId, groupId)
                    } else {
                        navigateToMainWithMessage(msgType, userId, groupId, location)
                    }
                }
                else -> { /* No action for other states */ }
            }
        }
    }

    private fun navigateHome(msgType: String?, userId: String?, groupId: String?) {
        // The rate values are null unless the FOREX branch filled them. The *String variants and
        // upperLimit are not forwarded.
        val intent = Intent(this@SplashActivity, HomePageActivity::class.java)
        intent.putExtra("isFromSplash", true)
        intent.putExtra("isNetworkAvailable", isNetworkConnected())
        intent.putExtra("FCM_MSG_TYPE", msgType)
        intent.putExtra("fxRate", mainViewModel.fxRate)
        intent.putExtra("lowerLimit", mainViewModel.lowerLimit)
        intent.putExtra("sellingCurrency", mainViewModel.sellingCurrency)
        intent.putExtra("buyingCurrency", mainViewModel.buyingCurrency)
        intent.putExtra("quantity", mainViewModel.quantity)
        intent.putExtra("userId", userId)
        intent.putExtra("groupId", groupId)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun navigateToMainWithRef(refId: String?, hash: String?, approvalCategory: String?, language: String?, userId: String?, groupId: String?, location: String?) {
        // No launch flags are set, so MainActivity opens with the default launch mode. isFromPush
        // marks the source.
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("refId", refId)
        intent.putExtra("hash", hash)
        intent.putExtra("language", language)
        intent.putExtra("approvalCategory", approvalCategory)
        intent.putExtra("isFromPush", true)
        intent.putExtra("userId", userId)
        intent.putExtra("groupId", groupId)
        intent.putExtra("countryCode", location)
        startActivity(intent)
        finish()
    }

    private fun navigateToMainWithMessage(msgType: String?, userId: String?, groupId: String?, location: String?) {
        // Carries msgType under the key msgType rather than FCM_MSG_TYPE. SINGLE_TOP with
        // CLEAR_TOP reuses an existing MainActivity if one is in the stack.
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("isFromSplash", true)
        intent.putExtra("msgType", msgType)
        intent.putExtra("fxRate", mainViewModel.fxRate)
        intent.putExtra("lowerLimit", mainViewModel.lowerLimit)
        intent.putExtra("sellingCurrency", mainViewModel.sellingCurrency)
        intent.putExtra("buyingCurrency", mainViewModel.buyingCurrency)
        intent.putExtra("quantity", mainViewModel.quantity)
        intent.putExtra("userId", userId)
        intent.putExtra("groupId", groupId)
        intent.putExtra("countryCode", location)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * msgType here comes from the msg_type extra, not msgType. A missing or empty cpmCtaCode opens
     * Home without extras. External in any case, or an SMEAPP-AIP, SMEAPP-AIPTOPUP or SMEAPP-ENROL
     * type, forwards every cpm extra. Anything else goes to CampaignNavigator with source "P" and
     * does not finish this activity.
     */
    private fun routeCpmCode(msgType: String?) {
        val cpmCode = intent.getStringExtra("cpm_code")
        val cpmCtaCode = intent.getStringExtra("cpmCtaCode")
        val cpmCtaAdditional = intent.getStringExtra("cpmCtaAdditional")
        val cpmCtaAdditionalLocal = intent.getStringExtra("cpmCtaAdditionalLocal")

        if (cpmCtaCode.isNullOrEmpty()) {
            val intent = Intent(this@SplashActivity, HomePageActivity::class.java)
            startActivity(intent)
            finish()
        } else if (cpmCtaCode.equals("External", true) || msgType == "SMEAPP-AIP" || msgType == "SMEAPP-AIPTOPUP" || msgType == "SMEAPP-ENROL") {
            val intent = Intent(this@SplashActivity, HomePageActivity::class.java)
            intent.putExtra("FCM_MSG_TYPE", msgType)
            intent.putExtra("cpm_code", cpmCode)
            intent.putExtra("cpmCtaCode", cpmCtaCode)
            intent.putExtra("cpmCtaAdditional", cpmCtaAdditional)
            intent.putExtra("cpmCtaAdditionalLocal", cpmCtaAdditionalLocal)
            startActivity(intent)
            finish()
        } else {
            CampaignNavigator.handleClickSource(this, cpmCode, cpmCtaCode, cpmCtaAdditional, cpmCtaAdditionalLocal, "P")
        }
    }

    private fun showStartupDialogs(showSecureAlert: Boolean, isNetworkAvailable: Boolean, maintenance: SplashCondition?, forceUpgrade: Boolean, upgradeCondition: SplashCondition?) {
        // Only one dialog is shown, in priority order: secure alert, then no network, then
        // maintenance, then forced upgrade.
        if (showSecureAlert) {
            mainViewModel.sendEmail(this)
        } else if (!isNetworkAvailable) {
            AlertDialogs.showConnectionRetry(this, {
                launch {
                    // Retry resumes startup through checkDeviceAndProceed only when the app is in
                    // the foreground. Otherwise it re-shows the same dialog with the same
                    // arguments. Cancel closes the task.
                    if (AppNavigator.isAppInForeground(this@SplashActivity)) mainViewModel.checkDeviceAndProceed(this@SplashActivity) { launch { initializeSplash() } }
                    else showStartupDialogs(showSecureAlert, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition)
                }
            }, { finishAffinity() })
        } else if (maintenance != null) {
            AlertDialogs.showMaintenance(this, maintenance.title, maintenance.message) { finishAffinity() }
        } else if (forceUpgrade) {
            val title = upgradeCondition?.title
            val message = upgradeCondition?.message
            // The download link exists only when the condition really is a ForcedUpgradeCondition.
            // With no link, confirming just closes the task.
            val downloadLink = (upgradeCondition as? ForcedUpgradeCondition)?.downloadLink
            AlertDialogs.showForceUpdate(this, title, message) {
                downloadLink?.let { openInBrowser(it) }
                finishAffinity()
            }
        }
    }

    private fun loadAppConfig() {
        // Yields null while appConfig is unset, which is what happens for the call made from
        // onCreate.
        userProfile = appConfig?.getLoginProfileModel()
    }

    private fun needsNotificationPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED

    fun navigateWithState(showSecureAlert: Boolean, isNetworkAvailable: Boolean, maintenance: SplashCondition?, forceUpgrade: Boolean, upgradeCondition: SplashCondition?, userProfile: UserLoginProfile?, message: String?) {
        // The start activity depends on consent and the dynamic link. A link replaces
        // SINGLE_TOP|CLEAR_TOP with CLEAR_TOP alone and is forwarded as DYNAMIC_LINK_URL.
        val target = mainViewModel.resolveStartActivity(preferencesStore.isUserConsentAccepted(), dynamicLinkUrl)

        val intent = Intent(this, target)
        if (dynamicLinkUrl.isNotBlank()) {
            intent.putExtra("DYNAMIC_LINK_URL", dynamicLinkUrl)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // The view model packs the splash state and the FX rate fields into extras before this
        // activity finishes.
        mainViewModel.putSplashExtras(intent, showSecureAlert, isNetworkAvailable, maintenance, forceUpgrade, upgradeCondition, userProfile, message)
        mainViewModel.putRateExtras(intent)
        startActivity(intent)
        finish()
    }

    /**
     * Shows the secure configuration failure as a maintenance message.
     */
    private fun showConfigurationError() {
        // Callers return right after this, so onResume skips the permission request and
        // initializeSplash. Network is reported as available, with no upgrade, no profile and no
        // message.
        navigateWithState(false, true, MaintenanceCondition("Configuration Failed", "Secure configuration failed. Reopen the app or try again."), false, null, null, null)
    }
}
