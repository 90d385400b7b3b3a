/*
 * Runs the splash screen's startup checks and routing. A value posted to redirectTrigger starts a
 * coroutine that fetches maintenance status, refreshes the web cache and collects blackout
 * features, then publishes the outcome through resultLiveData. checkDeviceAndProceed observes that
 * LiveData on the splash activity and turns a success list into a maintenance or forced-update
 * dialog, or calls a fallback instead. Routing loads countries, writes the chosen country, base
 * URL and language into preferences and AppConfig, then returns the next activity class.
 * splashActivity must be assigned before getTargetActivity runs, since that call dereferences it
 * with !!.
 */
package com.dorridex.infinity.ui.splash

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.helpers.openWithChooser
import com.dorridex.infinity.repository.FxRatesApi
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.usecase.BlackoutFeaturesUseCase
import com.dorridex.infinity.usecase.LocalizationFlowUseCase
import com.dorridex.infinity.usecase.WebCacheUseCase
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.MerchantRedirect
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.domain.model.Country
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.countryandlanguage.CountryAndLanguageSelectionActivity
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.SessionHolder
import com.dorridex.infinity.utils.VTapManager
import com.dorridex.infinity.utils.toMessages

import timber.log.Timber

import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

class SplashViewModel : AndroidViewModel {


    /**
     * Must be assigned before checkVkeyStatus is called; while it is null that method resumes with
     * false at once.
     */
    var vkeyHelper: VTapManager? = null
    private val loginRepository: LoginApi
    private val sharePreferences : SharedPrefsStore
    /**
     * Read inside resultLiveData to decide whether localization is fetched; getLoadingStatus hands
     * out this same mutable instance, so callers can set it.
     */
    private val loginStatus = MutableLiveData<Boolean>()
    private val blackoutListUseCase: BlackoutFeaturesUseCase
    private val fxRepository: FxRatesApi


    private val localizationUseCase: LocalizationFlowUseCase
    private val webCacheUseCase: WebCacheUseCase
    /**
     * Each value set here starts a new fetch through resultLiveData; the value itself is not read
     * inside the fetch.
     */
    private val redirectTrigger = MutableLiveData<String>()

    var splashActivity: SplashActivity? = null
    /**
     * Nothing in this class assigns these rate fields; putRateExtras copies whatever they hold
     * into an intent, nulls included.
     */
    var fxRateString: String? = null
    var fxRate: String? = null
    var lowerLimit: String? = null
    var lowerLimitString: String? = null
    var upperLimit: String? = null
    var upperLimitString: String? = null
    var sellingCurrency: String? = null
    var buyingCurrency: String? = null
    var quantity: String? = null
    var quantityString: String? = null


    /**
     * switchMap builds a fresh MutableLiveData for each trigger value and only runs while
     * resultLiveData has an active observer, so only the latest trigger's results reach observers.
     */
    val resultLiveData: LiveData<ResultWrapper<List<SplashCondition>>> = redirectTrigger.switchMap { key ->
        MutableLiveData<ResultWrapper<List<SplashCondition>>>().also { resultLiveData ->
            viewModelScope.launch {
                val res = loginRepository.getMaintenanceStatus()
                webCacheUseCase.refreshWebCache()
                // A maintenance error is published at once, but each blackout emission below then
                // publishes NetworkError, because res is not a Success.
                if (res is ResultWrapper.MaintenanceError) {
                    resultLiveData.value = res
                }
                // The message is published once per emission of the blackout flow, so observers
                // can receive several values for one trigger.
                blackoutListUseCase.fetchBlackoutFeatures().collect { b ->
                    if(b is ResultWrapper.Success) {
                        AppConfig.session = b.value
                    }
                    // collect() with no action just drives the localization flow to completion,
                    // and this runs again for every blackout emission while loginStatus is true.
                    if(loginStatus.value == true) {
                        localizationUseCase.fetchLocalization().collect()
                    }
                    // A null success value becomes an empty list through orEmpty; any non-Success
                    // maintenance result is reported as NetworkError.
                    val message = if(res is ResultWrapper.Success) ResultWrapper.Success(res.value?.toMessages().orEmpty()) else ResultWrapper.NetworkError
                    resultLiveData.value = message
                }
            }
        }
    }



    constructor(
        loginRepo: LoginApi,
        fxRepository: FxRatesApi,
        getSharePrefLocalizationUseCase: LocalizationFlowUseCase,
        checkAndClearWebCacheUseCase: WebCacheUseCase,
        sharePreferences : SharedPrefsStore,
        getBlackoutListUseCase: BlackoutFeaturesUseCase,
        application: Application
    ) : super(application) {
        this.loginRepository = loginRepo
        this.fxRepository = fxRepository
        this.localizationUseCase = getSharePrefLocalizationUseCase
        this.webCacheUseCase = checkAndClearWebCacheUseCase
        this.sharePreferences = sharePreferences
        this.blackoutListUseCase = getBlackoutListUseCase
    }

    fun getLoadingStatus(): MutableLiveData<Boolean> {
        return loginStatus
    }


    /**
     * Compares by equality; an empty list or a null source gives false, because a List<String>
     * holds no nulls.
     */
    fun isAllowedSource(source: String?, allowedSources: List<String>): Boolean {
        return allowedSources.any { it == source }
    }


    /**
     * Suspends until the V-Key callback reports its status.
     */
    suspend fun checkVkeyStatus(): Boolean {
        // With no active session the helper is never touched and the result is false.
        if (AppConfig.isSessionActive) {
            return suspendCoroutine { continuation ->
                val helper = vkeyHelper
                if (helper != null) {
                    // If receivers are already registered it resumes with false at once; otherwise
                    // the coroutine stays suspended until VkeyCallback is invoked, and stays
                    // suspended if it never is.
                    if (!VTapManager.receiversRegistered) {
                        helper.refreshVTap()
                        helper.statusCallback = VkeyCallback(continuation, helper)
                    } else {
                        continuation.resume(false)
                    }
                } else {
                    continuation.resume(false)
                }
            }
        }
        return false
    }

    /**
     * Exact, case-sensitive match against the list.
     */
    fun isKnownRedirect(redirectValue: String, keys: List<String>): Boolean {
        return keys.contains(redirectValue)
    }

    /**
     * Any single flag blocks launch; for example, all four false still gives true, because
     * !isApkValid is true.
     */
    fun shouldBlockLaunch(isRooted: Boolean, isEmulator: Boolean, isApkValid: Boolean, isRestrictedCountry: Boolean): Boolean {
        return isRooted || isEmulator || !isApkValid || isRestrictedCountry
    }

    fun setMerchantRedirect(type: String, dbtrAgt: String, e2eId: String, e2eIdSignature: String) {
        // Stored globally in AppConfig so later screens can read it.
        AppConfig.merchantRedirect = MerchantRedirect(type, dbtrAgt, e2eId, e2eIdSignature)
    }

    /**
     * runBlocking holds the calling thread until getCountries returns on Dispatchers.Default. On a
     * non-Success result the empty starting list is returned, which resolveNextScreen routes as
     * zero countries; null comes back only from a Success carrying null.
     */
    fun loadCountries(): List<Country>? {
        var result: List<Country>? = ArrayList()

        runBlocking {
            val value = withContext(Dispatchers.Default) {
                loginRepository.getCountries()
            }
            if (value is ResultWrapper.Success) {
                result = value.value
            }
        }
        return result
    }

    /**
     * Resumes the waiting checkVkeyStatus coroutine with the reported status, then clears
     * helper.statusCallback; a continuation can be resumed only once, and a second resume throws
     * IllegalStateException.
     */
    private class VkeyCallback(
        private val continuation: Continuation<Boolean>,
        private val helper: VTapManager
    ) : (Boolean) -> Unit
    {
        override fun invoke(status: Boolean) {
            Timber.d("Vkey callback fired----->>>>>")
            continuation.resume(status)
            helper.statusCallback = null
        }
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP removes activities above an existing SplashActivity
     * and delivers this intent to it through onNewIntent, rather than stacking a new instance.
     */
    fun restartAsJailbroken(activity : Activity) {
        val rebootIntent = Intent(activity, SplashActivity::class.java)
        rebootIntent.putExtra("isJailBroken", true)
        rebootIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(rebootIntent)
    }



    val localizationUseCaseValue: LocalizationFlowUseCase
        get() = localizationUseCase

    val webCacheUseCaseValue: WebCacheUseCase
        get() = webCacheUseCase

    val redirectTriggerValue: MutableLiveData<String>
        get() = redirectTrigger

    fun extractRedirectKey(host: String): String? {
        if (host.contains("&")) {
            val redirectVars = host.substringAfter("://").split("&")
            var key = ""
            for (field in redirectVars) {
                if (!field.contains("redirect")) {
                    key = if (key.isEmpty()) field else "$key&$field"
                }
            }
            return key
        }
        return null
    }

    fun extractRedirectKeyFrom(host: String, keys: List<String>): String? {
        if (host.contains("&")) {

            val redirectVars = host.substringAfter("://").split("&")
            for (field in redirectVars) {
                if (field.contains("redirect")) {
                    val key = field.split("=")
                    if (key[0] == "redirect") {
                        for(code in keys) {
                            if(key[1].uppercase(Locale.getDefault()) == code) {
                                return code
                            }
                        }
                    }
                }
            }
        }
        else {
            val key = host.split("=")
            if (key[0] == "redirect") {
                for(code in keys) {
                    if(key[1].uppercase(Locale.getDefault()) == code) {
                        return code
                    }
                }
            }
        }
        return null
    }

    /**
     * Builds a new SharedPrefsStore from splashActivity instead of the injected one, and blocks on
     * loadCountries.
     */
    fun getTargetActivity(): Class<out AppCompatActivity> {
        return resolveNextScreen(loadCountries(), SharedPrefsStore(splashActivity!!))
    }

    fun resolveNextScreen(
        countries: List<Country>?,
        sharePreferences: SharedPrefsStore): Class<out AppCompatActivity> {
        // A null list goes to quick start. An empty list sets up the default country before quick
        // start. One country is preconfigured before quick start. Two or more go to the selection screen.
        return if (countries == null) {
            QuickStartActivity::class.java
        } else {
            when (countries.count()) {
                0 -> routeWithoutCountries(sharePreferences)
                1 -> routeSingleCountry(sharePreferences, countries)
                else -> CountryAndLanguageSelectionActivity::class.java
            }
        }
    }

    /**
     * Looks up the default country code case-insensitively; when found, stores its code and base
     * URL, sets AppConfig.baseUrl and applies its first language option before login. Quick start
     * is returned in every case.
     */
    fun routeWithoutCountries(sharePreferences: SharedPrefsStore): Class<out AppCompatActivity> {
        val selectedItem = AppConfig.countries.firstOrNull { it.countryCode.equals(AppConstants.DEFAULT_COUNTRY_CODE,true) }

        selectedItem?.let {
            sharePreferences.setCountryConfig(it.countryCode)
            sharePreferences.setUpdatedEnvironmentBaseUrl(it.environmentBaseUrl)
            AppConfig.baseUrl = it.environmentBaseUrl
            splashActivity?.let { activity -> LanguageManager.setPreLoginLanguage(activity, selectedItem.languageOptions[0]) }
        }
        // Blocks until the blackout features are fetched; the result is discarded.
        runBlocking { loginRepository.getBlackoutFeatures() }
        return QuickStartActivity::class.java
    }

    fun routeSingleCountry(sharePreferences: SharedPrefsStore, list: List<Country>): Class<out AppCompatActivity> {
        // Matches the single loaded country's code against AppConfig.countries with a
        // case-sensitive comparison; with no match only the blackout fetch runs.
        val selectedItem = AppConfig.countries.firstOrNull { list[0].code == it.countryCode }
        selectedItem?.let {
            sharePreferences.setCountryConfig(it.countryCode)
            sharePreferences.setUpdatedEnvironmentBaseUrl(it.environmentBaseUrl)
            AppConfig.baseUrl = it.environmentBaseUrl
            splashActivity?.let { activity -> LanguageManager.setPreLoginLanguage(activity, selectedItem.languageOptions[0]) }

        }
        runBlocking { loginRepository.getBlackoutFeatures() }
        return QuickStartActivity::class.java
    }

    /**
     * When the app is in the foreground, adds an observer bound to the activity's lifecycle, so
     * calling this again adds another observer. NetworkError runs the fallback, Success shows
     * dialogs, and other results, MaintenanceError included, are ignored here.
     */
    suspend fun checkDeviceAndProceed(activity: SplashActivity, onShowCallBack: () -> Unit) {
        if (AppNavigator.isAppInForeground(activity)) {
            resultLiveData.observe(activity) { resultWrapper ->
                when (resultWrapper) {
                    is ResultWrapper.NetworkError -> {
                        onShowCallBack()
                    }
                    is ResultWrapper.Success -> {
                        // Only the first condition of each type is used.
                        val forcedUpgradeCondition =
                            resultWrapper.value?.firstOrNull { it is ForcedUpgradeCondition }
                        val maintenanceCondition =
                            resultWrapper.value?.firstOrNull { it is MaintenanceCondition }
                        showUpgradeDialogs(
                            activity,
                            maintenanceCondition,
                            forcedUpgradeCondition
                        )
                    }
                    else -> {}
                }
            }
        } else {
            onShowCallBack()
        }
    }

    private fun showUpgradeDialogs(
        activity: SplashActivity,
        maintenanceCondition: SplashCondition?,
        forcedUpgradeCondition: SplashCondition?
    ) {
        // Maintenance wins over a forced upgrade when both are present; closing the maintenance
        // dialog finishes every activity in the task.
        activity.launch {
            if (maintenanceCondition != null) {
                AlertDialogs.showMaintenance(
                    activity,
                    maintenanceCondition.title,
                    maintenanceCondition.message
                ) { activity.finishAffinity() }
            } else if (forcedUpgradeCondition != null) {
                AlertDialogs.showForceUpdate(
                    activity, forcedUpgradeCondition.title,
                    forcedUpgradeCondition.message,
                    OpenUpgradeAction(activity, forcedUpgradeCondition)
                )
            }
        }
    }

    /**
     * The cast holds because showUpgradeDialogs builds this only for a non-null forced-upgrade
     * condition. It opens the download link with a chooser, then finishes the task.
     */
    private class OpenUpgradeAction(
        private val activity: SplashActivity,
        private val forcedUpgradeCondition: SplashCondition?
    ) : () -> Unit {
        override fun invoke() {
            activity.openWithChooser((forcedUpgradeCondition as ForcedUpgradeCondition).downloadLink)
            activity.finishAffinity()
        }
    }

    /**
     * Get fx rates
     */
    suspend fun fetchFxRates() {
        // Only a Success updates SessionHolder.currentBook, which becomes null if any part of the
        // chain is null; failures leave the previous value in place.
        when (val response = fxRepository.getFxCMSData()) {
            is ResultWrapper.Success -> {
                val currentBook = response.value?.fxRoot?.bookFx
                SessionHolder.currentBook = currentBook
            }
            else -> {}
        }
    }

    /**
     * Any non-empty emailId, including the default, shows the exit dialog with two actions; only
     * an empty string shows the alert with a single close action.
     */
    fun sendEmail(activity: Activity, emailId: String = "helpdesk@support.example") {
        if (emailId.isNotEmpty()) {
            AlertDialogs.showJailbreakExit(activity,
                ExitAppAction(activity), LogoutExitAction(activity))
        } else {
            AlertDialogs.showJailbreakAlert(activity,
                CloseAppAction(activity))
        }
    }


    /**
     * Finishes the task, then ends the process with status 1.
     */
    private inner class CloseAppAction(private val activityLoginActivity: Activity) : () -> Unit {
        override fun invoke() {
            activityLoginActivity.finishAffinity()
            exitProcess(1)
        }
    }

    /**
     * Writes a token serial through a new VTapManager, then exits with status 0 without finishing
     * activities first.
     */
    private inner class LogoutExitAction(private val activityLoginActivity: Activity) : () -> Unit {
        override fun invoke() {
            VTapManager(activityLoginActivity).setTokenSerial("from Login Activity")
            System.exit(0)
        }
    }
    private inner class ExitAppAction(private val activityLoginActivity: Activity) : () -> Unit {
        override fun invoke() {
            activityLoginActivity.finishAffinity()
            exitProcess(1)
        }
    }

    fun putRateExtras(intent: Intent) {
        intent.putExtra("fxRate",fxRate)
        intent.putExtra("fxRateString",fxRateString)
        intent.putExtra("lowerLimit",lowerLimit)
        intent.putExtra("lowerLimitString",lowerLimitString)
        intent.putExtra("upperLimit",upperLimit)
        intent.putExtra("upperLimitString",upperLimitString)
        intent.putExtra("sellingCurrency",sellingCurrency)
        intent.putExtra("buyingCurrency",buyingCurrency)
        intent.putExtra("quantity",quantity)
        intent.putExtra("quantityString",quantityString)
    }

    fun putSplashExtras(
        intent: Intent,
        isJailBroken: Boolean,
        isNetworkAvailable: Boolean,
        maintenanceCondition: SplashCondition?,
        shouldForceUpgrade: Boolean,
        forcedUpgradeCondition: SplashCondition?,
        rememberData: UserLoginProfile?,
        fcmMessageType: String?
    ) {
        // True whenever a maintenance condition is given, whatever its title or message.
        val isUnderMaintenance : Boolean = !(maintenanceCondition == null)
        // The safe cast gives null when no condition is given or it is another SplashCondition
        // subtype, so the link extra is then null.
        val forcedUpgradeDownloadLink = (forcedUpgradeCondition as? ForcedUpgradeCondition)?.downloadLink
        intent.putExtra("isJailBroken", isJailBroken)
        intent.putExtra("isNetworkAvailable", isNetworkAvailable)
        intent.putExtra("isUnderMaintenance", isUnderMaintenance)
        intent.putExtra("maintenanceTitle", maintenanceCondition?.let { it.title })
        intent.putExtra(
            "maintenanceMessage",
            maintenanceCondition?.let { it.message })
        intent.putExtra("shouldForceUpgrade", shouldForceUpgrade)
        intent.putExtra(
            "forcedUpgradeTitle",
            forcedUpgradeCondition?.let { it.title })
        intent.putExtra(
            "forcedUpgradeMessage",
            forcedUpgradeCondition?.let { it.message }
        )
        intent.putExtra(
            "forcedUpgradeDownloadLink",
            forcedUpgradeDownloadLink
        )
        intent.putExtra("rememberData", rememberData)
        // The extra is put even when the message type is null.
        intent.putExtra("FCM_MSG_TYPE", fcmMessageType)

    }
}
