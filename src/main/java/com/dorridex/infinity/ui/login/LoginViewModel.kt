/*
 * Backs the login screen with session flags that the screen sets and reads, LiveData fed by
 * trigger LiveData, and suspend login steps. Each step calls the repository on the injected
 * network dispatcher, then reports back through callbacks run on Dispatchers.Main or through the
 * shared maintenance-message LiveData. The background theme flows from its trigger through a
 * switchMap and distinctUntilChanged into six MediatorLiveData, each of which copies one field.
 * Password steps fetch encryption parameters and encrypt through the encryption bridge with an
 * activity and a WebView. Feature checks read the blackout list, which stays empty until
 * loadBlackoutFeatures succeeds.
 */
package com.dorridex.infinity.ui.login

import android.app.ActivityManager
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.ResultWrapper.MaintenanceError
import com.dorridex.infinity.data.ResultWrapper.NetworkError
import com.dorridex.infinity.data.ResultWrapper.Success
import com.dorridex.infinity.data.ResultWrapper.VkeyError
import com.dorridex.infinity.data.model.BlackoutFeatureName
import com.dorridex.infinity.data.model.CustomerInformation
import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.LogoutE2ERequest
import com.dorridex.infinity.data.model.PrivacyPolicyInformation
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.SoftTokenDetails
import com.dorridex.infinity.data.model.SoftTokenE2ERequest
import com.dorridex.infinity.data.model.UobE2ERequest
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.domain.model.BackgroundTheme
import com.dorridex.infinity.domain.model.DeviceFingerPrint
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import com.dorridex.infinity.domain.model.MaintenanceMessage
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.domain.model.StickyToastMessage
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.repository.EncryptionBridge
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.splash.SplashCondition
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.clearChars
import com.dorridex.infinity.utils.toMessages
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Network work goes through loginRepository on networkDispatcher. WebView-based encryption goes
 * through encryptionRepository. encryptionUtility encrypts the JSON header in requestLogout and
 * fetchSoftTokenDetails.
 */
class LoginViewModel(
    internal val loginRepository: LoginApi,
    private val encryptionRepository: EncryptionBridge,
    private val networkDispatcher: CoroutineDispatcher,
    private val encryptionUtility: Crypto
) : ViewModel() {

    private var autoLoginAllowed = false

    private var otpRequired = false

    fun isAutoLoginAllowed(): Boolean =
        autoLoginAllowed

    fun isOtpRequired(): Boolean =
        otpRequired


    fun setAutoLoginAllowed(value: Boolean) {
        autoLoginAllowed = value
    }

    /**
     * rememberDevice decides whether processPassword stops after the first encryption pass. It is
     * also passed on to buildUobRequestHeader, performLogin and FetchPublicKeySuspend.
     */
    private var rememberDevice = false

    /**
     * requestLogout, submitE2eRequest and performLogin reset this flag to false inside their
     * network block, before the repository call, so it is cleared whether or not the call
     * succeeds.
     */
    private var loginInProgress = false
    private var deviceTokenVerified = false

    /**
     * processPassword sends this value to getPassEParams. fetchEncryptionParams does not use it
     * and passes its own fixed mode instead.
     */
    private var authType: String = "1FA"
    /**
     * Starts as an empty string rather than null. performLogin and buildUobRequestHeader read it
     * through getDeviceId or directly.
     */
    private var deviceId: String? = ""


    fun setRememberDevice(value: Boolean) {
        rememberDevice = value
    }

    fun setLoginInProgress(value: Boolean) {
        loginInProgress = value
    }


    fun setAuthType(value: String) {
        authType = value
    }

    fun isRememberDevice(): Boolean =
        rememberDevice

    fun isLoginInProgress(): Boolean =
        loginInProgress

    fun getAuthType(): String =
        authType

    fun getDeviceId(): String? =
        deviceId

    fun setDeviceId(value: String?) {
        deviceId = value
    }


    fun setOtpRequired(value: Boolean) {
        otpRequired = value
    }


    fun setDeviceTokenVerified(value: Boolean) {
        deviceTokenVerified = value
    }

    fun isDeviceTokenVerified(): Boolean =
        deviceTokenVerified

    /**
     * The screen posts values into these three triggers through their getters. Each posted value
     * starts a fresh load, and switchMap drops the LiveData of the previous load.
     */
    private val stickyToastTrigger = MutableLiveData<String>()
    private val backgroundTrigger = MutableLiveData<String>()
    private val triggerCondition = MutableLiveData<Unit>()


    /**
     * Only fetchEncryptionParams writes this, and only on Success, where a null value also
     * overwrites it. encryptRequestHeader reads it, so it encrypts with whatever set was fetched
     * last.
     */
    private var encryptionParams: EncryptionParams? = null
    private val splashSignal = MutableLiveData<Any>()
    private val featureSignal = MutableLiveData<Unit>()
    private val logoutSignal = MutableLiveData<Any>()
    private val loginSignal = MutableLiveData<Any>()
    private val errorSignal = MutableLiveData<Any>()
    private val retrySignal = MutableLiveData<Any>()

    /**
     * Starts true and changes only through setFirstLoad.
     */
    private var firstLoad = true
    private var accountName: String = ""




    fun getEncryptionParams(): EncryptionParams? {
        return encryptionParams
    }



    /**
     * The value is stored in the shared AppConfig object, not in this view model.
     */
    fun setLoginResponseData(data: LoginResponseData?) {
        AppConfig.loginData = data
    }

    /**
     * loadBlackoutFeatures appends to this list on each successful load, so a second load adds the
     * entries again. The find-based checks give the same answer with duplicates.
     */
    private val blackoutFeatures = ArrayList<BlackoutFeatureName>()

    /**
     * Returns the list itself, not a copy, so callers see later additions and can change it.
     */
    fun getBlackoutFeatures(): ArrayList<BlackoutFeatureName> = blackoutFeatures

    /**
     * Each value posted to triggerCondition calls loadSplashItems, and the result LiveData
     * switches to the new load.
     */
    private val splashItemResult: LiveData<ResultWrapper<List<SplashCondition>>> =
        triggerCondition.switchMap { loadSplashItems(it) }

    private val stickyToastMessage: LiveData<StickyToastMessage> =
        stickyToastTrigger.switchMap { loadStickyToast(it) }

    fun getSplashItems(): LiveData<ResultWrapper<List<SplashCondition>>> =
        splashItemResult

    fun getStickyToast(): LiveData<StickyToastMessage> =
        stickyToastMessage

    /**
     * Returns an empty LiveData at once and fills it when the coroutine finishes. MaintenanceError
     * passes through unchanged. Success is turned into messages by toMessages, with a null value
     * becoming an empty list. Any other result becomes NetworkError.
     */
    private fun loadSplashItems(trigger: Unit): LiveData<ResultWrapper<List<SplashCondition>>> {
        val splashItems = MutableLiveData<ResultWrapper<List<SplashCondition>>>()


        viewModelScope.launch() {
            when (val splashItem = loginRepository.getMaintenanceStatus()) {
                is MaintenanceError -> {
                    splashItems.value = splashItem
                }
                is Success -> {
                    splashItems.value = Success(
                        splashItem.value?.toMessages().orEmpty()
                    )
                }
                else -> {
                    splashItems.value = ResultWrapper.NetworkError
                }
            }

        }

        return splashItems
    }

    /**
     * The posted trigger value is sent as the first country code, and CountryUtils' selected
     * country as the second. The returned LiveData gets whatever the repository returns.
     */
    private fun loadStickyToast(countryCode: String): LiveData<StickyToastMessage> {
        val stickyToast = MutableLiveData<StickyToastMessage>()

        viewModelScope.launch() {
            val toasts =
                loginRepository.getStickyToast(countryCode, CountryUtils.getSelectedCountry())
            stickyToast.value = toasts
        }

        return stickyToast
    }

    /**
     * Emits only when a theme matches the current time. If none matches, this LiveData never gets
     * a value, and the six derived fields keep whatever they held before.
     */
    private fun loadBackgroundTheme(countryCode: String): LiveData<BackgroundTheme> {
        val themePair = MutableLiveData<BackgroundTheme>()

        viewModelScope.launch() {
            val backgroundThemes =
                loginRepository.getBackgroundThemes(
                    countryCode,
                    CountryUtils.getSelectedCountry()
                )
            val activeTheme = backgroundThemes.findActiveTheme()

            activeTheme?.let {
                themePair.value = activeTheme
            }
        }



        return themePair
    }

    /**
     * Takes the first theme whose isWithinThemeHours accepts the current time, so when two themes'
     * hours overlap, list order decides which one wins.
     */
    private fun List<BackgroundTheme>.findActiveTheme(): BackgroundTheme? {
        val cal = Calendar.getInstance().apply {
            time = Date()
        }
        return this.find { it.isWithinThemeHours(cal) }
    }

    private val backgroundImages: LiveData<BackgroundTheme> =
        backgroundTrigger.switchMap { loadBackgroundTheme(it) }
    /**
     * A reload that yields an equal theme is filtered out here. For example, posting the same
     * country twice within one theme's hours does not reach the mediators again.
     */
    private val backgroundTheme = backgroundImages.distinctUntilChanged()
    /**
     * Each of the six mediators listens to the same deduplicated theme and copies one field from
     * it. MediatorLiveData only observes its sources while it has an active observer itself.
     */
    private val logoUrl = MediatorLiveData<String>().apply {
        addSource(backgroundTheme) { setLogoUrl(it) }
    }

    fun getLogoUrl(): LiveData<String> = logoUrl


    private val backgroundImage = MediatorLiveData<String>().apply {
        addSource(backgroundTheme) { setBackgroundImage(it) }
    }

    fun getBackgroundImage(): LiveData<String> = backgroundImage


    private val title = MediatorLiveData<String>().apply {
        addSource(backgroundTheme) { setTitle(it) }
    }

    fun getTitle(): LiveData<String> = title


    private val themeType = MediatorLiveData<String>().apply {
        addSource(backgroundTheme) { setThemeType(it) }
    }


    fun getThemeType(): LiveData<String> = themeType

    private val description = MediatorLiveData<String>().apply {
        addSource(backgroundTheme) { setDescription(it) }
    }

    fun getDescription(): LiveData<String> = description

    private val note = MediatorLiveData<String>().apply {
        addSource(backgroundTheme) { setNote(it) }
    }

    fun getNote(): LiveData<String> = note


    /**
     * These six setters run only from the mediators' source observers. They write with setValue,
     * which happens on the main thread.
     */
    private fun setLogoUrl(theme: BackgroundTheme) {
        logoUrl.value = theme.logoImageUrl
    }

    private fun setBackgroundImage(theme: BackgroundTheme) {
        backgroundImage.value = theme.backgroundImageUrl
    }

    private fun setTitle(theme: BackgroundTheme) {
        title.value = theme.title
    }

    private fun setThemeType(theme: BackgroundTheme) {
        themeType.value = theme.themeType
    }

    private fun setDescription(theme: BackgroundTheme) {
        description.value = theme.description
    }

    private fun setNote(theme: BackgroundTheme) {
        note.value = theme.note
    }


    /**
     * This is the single sink for every MaintenanceError in the view model. It is written with
     * setValue, so the suspend methods that write it must be called from a main-thread coroutine.
     */
    private val maintenanceMessage = MutableLiveData<MaintenanceMessage>()
    fun getMaintenanceMessage(): LiveData<MaintenanceMessage> = maintenanceMessage

    private val blackoutFeaturesLiveData = MutableLiveData<List<BlackoutFeatureName>>()

    fun getBlackoutFeatureList(): LiveData<List<BlackoutFeatureName>> = blackoutFeaturesLiveData

    /**
     * Fires only for results that are neither Success nor MaintenanceError. A successful load
     * signals through blackoutFeaturesLiveData instead.
     */
    private val blackoutDoneSignal = MutableLiveData<Unit>()

    fun getBlackoutDone(): LiveData<Unit> = blackoutDoneSignal



    /**
     * The repository call runs on the network dispatcher, and the result is handled back on
     * viewModelScope's main dispatcher. That is where the LiveData writes happen.
     */
    fun loadBlackoutFeatures() {
        viewModelScope.launch {
            val result = withContext(getNetworkDispatcher()) {
                loginRepository.getBlackoutFeatures()
            }

            when (result) {
                is Success -> {
                    // A null success value adds nothing to the list, while
                    // blackoutFeaturesLiveData still receives that null.
                    blackoutFeatures.addAll(result.value.orEmpty())
                    blackoutFeaturesLiveData.value = result.value
                    LogHelper.logMessage("blackOutFeatures = mBlackedoutFeatures")
                }

                is MaintenanceError -> maintenanceMessage.value =
                    MaintenanceMessage(result.title, result.message)

                else -> blackoutDoneSignal.value = Unit
            }
        }
    }

    /**
     * Calls clearSession and reports only MaintenanceError. Every other result, including
     * failures, is dropped silently.
     */
    fun refreshUserInfo(userInfo: UserInfo, countryCode: String) {
        viewModelScope.launch {
            val result = withContext(getNetworkDispatcher()) {
                loginRepository.clearSession(userInfo, countryCode)
            }

            when (result) {
                is MaintenanceError -> maintenanceMessage.value =
                    MaintenanceMessage(result.title, result.message)

                else -> {}
            }
        }
    }


    /**
     * These getters expose the mutable triggers so that the screen can post values into them.
     */
    fun getStickyToastTrigger(): MutableLiveData<String> =
        stickyToastTrigger

    fun  getBackgroundTrigger(): MutableLiveData<String> =
        backgroundTrigger

    fun getTriggerCondition(): MutableLiveData<Unit> =
        triggerCondition


    /**
     * Builds the header for CountryUtils' currently selected country.
     */
    fun buildRequestHeader(data: LoginResponseData?): UobRequestHeader? =
        loginRepository.buildTokenHeader(data, CountryUtils.getSelectedCountry())

    /**
     * Encrypts the JSON of the header with the key and salt stored by fetchEncryptionParams.
     * Before that fetch both are empty strings. The work switches to Main before the activity and
     * WebView are handed to the bridge.
     */
    suspend fun encryptRequestHeader(
        header: UobRequestHeader?,
        activity: LoginActivity,
        view: WebView
    ): String? {
        return withContext(Dispatchers.Main) {
            val publicKey = getEncryptionParams()?.publicKey ?: ""
            val onetimeSaltKey = getEncryptionParams()?.onetimeSaltKey ?: ""
            // The bridge's parameter names do not match their content here. The public key goes in
            // as userId, the salt as deviceId and the header JSON as nonce.
            val jsonString = Gson().toJson(header, UobRequestHeader::class.java)
            encryptionRepository
                .encryptSessionData(
                    context = activity,
                    userId = publicKey,
                    deviceId = onetimeSaltKey,
                    nonce = jsonString,
                    webView = view
                )
        }
    }


    /**
     * Reads the country code from the login response's requester context. For example, "MY"
     * updates CountryUtils.selectedCountry and the stored country config. Null, empty or "SG"
     * leaves both unchanged.
     */
    fun saveCountryCode(loginData: LoginResponseData?, sharePreferences: SharedPrefsStore) {
        val code = loginData
            ?.serviceResponseHeader
            ?.requesterContext
            ?.countryCode

        if (!code.isNullOrEmpty() && code != "SG") {
            CountryUtils.selectedCountry = code
            sharePreferences.setCountryConfig(code)
        }
    }

    /**
     * Resets five shared AppConfig fields. Clearing pendingRedirect also turns hasGlobalSoftToken
     * false unless the feature is in the blackout list.
     */
    fun clearSessionData() {
        AppConfig.deviceToken = ""
        AppConfig.regionName = ""
        AppConfig.isRefreshing = false
        AppConfig.lastUserId = ""
        AppConfig.pendingRedirect = ""
    }

    fun isFirstLoad() = firstLoad
    fun setFirstLoad(
        load: Boolean
    ) {
        firstLoad = load
    }

    /**
     * Drops the first two characters of serial before comparing. For example, "AB1234" matches
     * "1234". A null serial gives null, which never equals a String, so the result is false.
     */
    fun matchesSerial(
        serial: String?,
        deviceTokenSerialNumber: String
    ): Boolean {
        return serial?.substring(2) == deviceTokenSerialNumber
    }

    /**
     * True only for the exact, case-sensitive status "ACTIVE". A null anywhere along the chain
     * gives false.
     */
    fun hasActiveSoftToken(loginData: LoginResponseData?): Boolean =
        loginData?.loginResponse?.securityInformation?.softTokenDetails?.status == "ACTIVE"

    /**
     * Returns host itself when it appears in keys, and null otherwise. The comparison is exact
     * string equality, and an empty list gives null.
     */
    fun findMatchingKey(
        host: String,
        keys: List<String>
    ): String? {
        for (index in keys) {
            if (host == index) {
                return index
            }
        }
        return null
    }

    /**
     * Both conditions must hold: the user's country differs from the selected country, and the
     * linkage type is exactly "INFINITY_SECURE_ONLY".
     */
    fun isSecureOnlyLinkage(userCountry: String, userLinkageType: String): Boolean =
        userCountry != CountryUtils.getSelectedCountry() && userLinkageType == "INFINITY_SECURE_ONLY"

    /**
     * ActivityManager.clearApplicationUserData wipes all of this app's user data, and Android ends
     * the app's process as part of the call.
     */
    fun clearAppData(context: Context) {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }

    /**
     * All four conditions must hold: global soft token on, token type null or empty, serial
     * matching after its first two characters are dropped, and status "ACTIVE". A null detail
     * fails on the serial check.
     */
    fun isDeviceTokenMatching(
        softTokenDetail: SoftTokenDetails?,
        deviceTokenSerialNumber: String
    ): Boolean = hasGlobalSoftToken() &&
            softTokenDetail?.tokenType.isNullOrEmpty() &&
            matchesSerial(softTokenDetail?.tokenSerialNumber, deviceTokenSerialNumber) &&
            (softTokenDetail?.status == "ACTIVE")

    fun getNetworkDispatcher(): CoroutineDispatcher {
        return networkDispatcher
    }

    /**
     * The region text comes from CountryUtils for countryKey. Locale.ENGLISH keeps the
     * upper-casing independent of the device locale, for example with Turkish dotted and dotless
     * i.
     */
    fun buildAppTitle(context: Context, countryKey: String): String {
        val region = CountryUtils.getStringByKey(context, countryKey)
        // The app title is upper-cased only in the default language
        return if (LanguageManager.getCurrentLanguage(context) == LanguageManager.defaultLanguage)
            (context.getString(R.string.uob_infinity) + " $region").uppercase(Locale.ENGLISH)
        else
            (context.getString(R.string.uob_infinity) + " $region")
    }

    /**
     * True if the list contains GLOBAL_SOFT_TOKEN or AppConfig.pendingRedirect is "Y".
     * processPassword and fetchEncryptionParams set pendingRedirect from gwlUser. The default
     * argument is the stored list.
     */
    fun hasGlobalSoftToken(features: ArrayList<BlackoutFeatureName> = blackoutFeatures): Boolean =
        (features.find { it == BlackoutFeatureName.GLOBAL_SOFT_TOKEN } != null ||
                AppConfig.pendingRedirect == "Y")

    /**
     * Each of these checks is a linear find for one enum value in the given list, and an empty
     * list gives false.
     */
    fun hasPrivateSoftToken(features: ArrayList<BlackoutFeatureName>): Boolean =
        (features.find { it == BlackoutFeatureName.PRIVATE_SOFT_TOKEN } != null)

    fun hasLoginSecurityPhrase(features: ArrayList<BlackoutFeatureName>): Boolean =
        features.find { it == BlackoutFeatureName.LOGIN_SECURITY_PHRASE } != null

    fun hasIpv6E2eFeature(features: ArrayList<BlackoutFeatureName>): Boolean =
        features.find { it == BlackoutFeatureName.IPV6_E2E } != null

    fun hasPwd1Upper1LowerPolicy(features: ArrayList<BlackoutFeatureName>): Boolean =
        features.find { it == BlackoutFeatureName.PWD_1UPPER_1LOWER_POLICY } != null

    /**
     * Returns 2 when hasGlobalSoftToken is true for the given list, and 1 otherwise.
     */
    fun resolveBlackoutState(features: ArrayList<BlackoutFeatureName> = blackoutFeatures): Int {
        return if (hasGlobalSoftToken(features)) {
            2
        } else {
            1
        }
    }


    /**
     * First fetches encryption parameters and copies them into a char-array map. It then encrypts
     * the password with publicKey and onetimeSaltKey, and, unless the device is remembered,
     * encrypts that result again with publicComponent and e2eesid. The outcome is stored under
     * "epwd" in the returned map. Returns null on maintenance, on a failed fetch or on any
     * exception.
     */
    suspend fun processPassword(
        password: CharArray,
        activity: LoginActivity,
        view: WebView,
        infinityInfo: String,
        phrase: String,
        onLoginResult: (Boolean) -> Unit,
        onFailure: () -> Unit

    ): HashMap<String, CharArray>? {
        // Any exception, including one from the bridge, prints the stack trace and returns null
        // without calling onFailure.
        try {
            // Customer information is only sent when the global soft token feature is not blacked out
            val customerInformation: CustomerInformation? =
                if (blackoutFeatures.find { it == BlackoutFeatureName.GLOBAL_SOFT_TOKEN } != null) null
                else CustomerInformation(phrase)

            // This call passes four arguments, while fetchEncryptionParams uses a two-argument
            // form with its own fixed mode.
            val resource = withContext(networkDispatcher) {
                loginRepository.getPassEParams(
                    CountryUtils.getSelectedCountry(),
                    getAuthType(),
                    infinityInfo,
                    customerInformation
                )
            }

            // Only these two status codes reach onLoginResult, with true and false respectively.
            // Any other code, or a failed result, does not call it at all.
            if (resource is Success) {
                val status = resource.value?.statusCode
                if (status == "LOG-SUC-200-200") {
                    onLoginResult(true)
                } else if (status == "LOG-SUC-200-400") {
                    onLoginResult(false)
                }
            }

            val passwordResult = HashMap<String, CharArray>()
            when (resource) {
                is Success -> {
                    passwordResult.putAll(resource.value.toCharArrayMap())
                    // Setting this here changes what hasGlobalSoftToken returns for the rest of
                    // the session.
                    AppConfig.pendingRedirect = resource.value?.gwlUser ?: ""
                }
                is MaintenanceError -> {
                    maintenanceMessage.value = MaintenanceMessage(resource.title, resource.message)
                    return null
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        onFailure.invoke()
                    }
                    return null
                }
            }

            // The first pass takes publicKey and onetimeSaltKey from the map. The password itself
            // goes in as the nonce.
            val pubKey = withContext(Dispatchers.Main) {
                val params = toEncryptionParams(passwordResult)
                encryptionRepository.encryptSessionData(
                    context = activity,
                    userId = params.publicKey,
                    deviceId = params.onetimeSaltKey,
                    nonce = String(password),
                    webView = view
                )
            }

            val eToken: CharArray? = pubKey?.toCharArray()
            // The caller's password array is passed to clearChars on every path that reaches this
            // line, so the caller should not rely on its content afterwards.
            password.clearChars()

            if (eToken != null && eToken.isEmpty()) {
                withContext(Dispatchers.Main) {
                    onFailure.invoke()
                }
            }

            // A remembered device sends the encrypted password without the second E2EE step
            if (rememberDevice && eToken != null) {
                // A copy goes into the map, so later changes to eToken do not reach the returned
                // entry.
                passwordResult["epwd"] = eToken.copyOf()
                return passwordResult
            }

            // The second pass encrypts the first result with publicComponent and e2eesid. A null
            // eToken becomes an empty nonce, and a null bridge result becomes an empty array.
            val safeToken: CharArray = withContext(Dispatchers.Main) {
                val params = toEncryptionParams(passwordResult)
                encryptionRepository.encryptSessionData(
                    context = activity,
                    userId = params.publicComponent,
                    deviceId = params.e2eesid,
                    nonce = eToken?.let { String(it) } ?: "",
                    webView = view
                )?.toCharArray() ?: CharArray(0)
            }
            val tokenString = String(safeToken)

            if (tokenString.isEmpty()) {
                withContext(Dispatchers.Main) {
                    onFailure.invoke()
                }
            }


            // The map keeps its own copy, so clearing safeToken and eToken right after leaves the
            // returned "epwd" entry intact.
            val finalPassword = safeToken.copyOf()

            passwordResult["epwd"] = finalPassword
            safeToken.clearChars()
            if (eToken != null) {
                eToken.clearChars()
            }

            return passwordResult

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getAccountName(): String =
        accountName

    fun setAccountName(name: String) {
        accountName = name
    }

    /**
     * The header is serialised and encrypted on the caller's thread, and only the E2E call runs on
     * the network dispatcher. Success with a null value, and any unlisted result type, both become
     * NetworkError.
     */
    suspend fun requestLogout(loginData: LoginResponseData?, deviceId: String, linkageStatus: String?):
            ResultWrapper<OtpResponse> {
        val request = loginRepository.buildRequestHeader(loginData, deviceId)
        val header = Gson().toJson(request, UobRequestHeader::class.java)
        val callHeader = encryptionUtility.encryptRequest(header)

        return when (val result = withContext(networkDispatcher) {
            setLoginInProgress(false)
            // The requester user and group ids from the login response go into the logout request
            // beside the encrypted header. Both are null when loginData is null.
            val context = loginData?.serviceResponseHeader?.requesterContext
            val e2eRequest = LogoutE2ERequest(
                context?.requesterUserId,
                context?.requesterGroupId,
                callHeader
            )
            loginRepository.logoutE2E(e2eRequest, linkageStatus)
        }) {
            is NetworkError -> result
            is Success -> {
                val otpResponse = result.value
                if (otpResponse == null) NetworkError else Success(otpResponse)
            }
            is MaintenanceError -> MaintenanceError(result.title, result.message)
            else -> NetworkError
        }
    }


    /**
     * Fetches the hard token type, then hands the result to handleHardTokenResult, which fixes
     * which callback runs.
     */
    suspend fun performSecurityCheck(

        loginData: LoginResponseData?,
        deviceToken: String?,
        authenticationMode: String,
        onError: () -> Unit,
        onNullResult: () -> Unit,
        onSuccess: (HardTokenTypeResponseData) -> Unit

    ) {
        val result = withContext(networkDispatcher) {
            loginRepository.getHardTokenType(loginData, deviceToken, authenticationMode)
        }
        handleHardTokenResult(result, onError, onNullResult, onSuccess)
    }


    /**
     * With null encryptionParams no request is sent and no callback runs, because the null branch
     * below does nothing. A null pkId is sent as an empty string.
     */
    suspend fun submitE2eRequest(
        encryptionParams: EncryptionParams?,
        encryptedPayload: String,
        deviceToken: String?,
        onNetworkError: () -> Unit,
        onNullResponse: () -> Unit,
        onSuccess: (LoginResponseData) -> Unit
    ) {
        val resource = withContext(networkDispatcher) {
            setLoginInProgress(false)
            if (encryptionParams == null) return@withContext null
            val keyId = encryptionParams.onetimeSaltKey
            val pkId = encryptionParams.pkId ?: ""

            val request = UobE2ERequest(keyId, pkId, encryptedPayload)

            loginRepository.loginE2E(
                request,
                deviceToken
            )
        }

        // Success calls onNullResponse for a null body and onSuccess otherwise. Both run on Main.
        when (resource) {
            null -> {}

            is Success -> withContext(Dispatchers.Main) {
                val value = resource.value
                if (value == null) onNullResponse.invoke() else onSuccess.invoke(value)
            }

            is MaintenanceError -> {
                maintenanceMessage.value =
                    MaintenanceMessage(resource.title, resource.message)
            }

            else -> withContext(Dispatchers.Main) {
                onNetworkError.invoke()
            }
        }
    }

    /**
     * Null params send nothing and call nothing. NetworkError calls onNetworkError. Success calls
     * onUserNotFound for a null body and onTermsError with a present body. VkeyError calls
     * onVkeyError without switching dispatcher. Any other result is ignored.
     */
    suspend fun performLogin(
        password: String,
        encryptionParams: EncryptionParams?,
        userInfo: UserInfo,
        onNetworkError: () -> Unit,
        onUserNotFound: () -> Unit,
        onTermsError: (LoginResponseData) -> Unit,
        onVkeyError: () -> Unit
    ) {
        val result = withContext(networkDispatcher) {
            setLoginInProgress(false)
            if (encryptionParams == null) return@withContext null
            // Passes AppConfig.lastUserId, which clearSessionData resets to an empty string.
            loginRepository.loginWithCredentials(
                userInfo,
                password,
                encryptionParams,
                CountryUtils.getSelectedCountry(),
                getDeviceId(),
                isRememberDevice(),
                AppConfig.lastUserId
            )
        }

        when (result) {
            null -> {}
            is NetworkError -> withContext(Dispatchers.Main) { onNetworkError.invoke() }
            is Success -> {
                val value = result.value
                if (value == null) withContext(Dispatchers.Main) { onUserNotFound.invoke() } else withContext(
                    Dispatchers.Main
                ) { onTermsError.invoke(value) }
            }
            is VkeyError -> onVkeyError.invoke()
            is MaintenanceError -> maintenanceMessage.value =
                MaintenanceMessage(result.title, result.message)
            else -> {}
        }
    }

    /**
     * Builds the login header from the given inputs and encrypts it. The encryption uses the
     * params stored by fetchEncryptionParams, while the request's key id and pkId come from the
     * encryptionParams argument.
     */
    suspend fun performWebLogin(
        userInfo: UserInfo,
        deviceId: String?,
        encryptionParams: EncryptionParams,
        deviceFingerPrint: RequesterContext,
        privacyPolicyInformation: LoginResponse?,
        pushNotificationRegId: Boolean?,
        isFromDashboard: Boolean,
        findMeEnabled: String?,
        isSoftTokenOn: Boolean,
        loginActivity: LoginActivity,
        webView: WebView,
        keyPair: PrivacyPolicyInformation?,
        redirectUrl: String?
    ): ResultWrapper<LoginResponseData> {

        val requestHeader = loginRepository.buildLoginHeader(
            userInfo,
            deviceId,
            encryptionParams,
            deviceFingerPrint,
            privacyPolicyInformation,
            pushNotificationRegId,
            isFromDashboard,
            findMeEnabled,
            isSoftTokenOn,
            keyPair
        )

        val encryptedPayload = encryptRequestHeader(
            requestHeader,
            loginActivity,
            webView
        )

        val result = withContext(networkDispatcher) {
            // A null encrypted payload is sent as an empty string. Here the second argument to
            // loginE2E is redirectUrl, whereas submitE2eRequest passes its device token in that
            // place.
            loginRepository.loginE2E(UobE2ERequest(encryptionParams.onetimeSaltKey, encryptionParams.pkId ?: "", encryptedPayload ?: ""), redirectUrl)
        }

        // The result is returned rather than reported through callbacks: NetworkError as is,
        // MaintenanceError rebuilt on Main, Success rewrapped. Any other type becomes
        // NetworkError.
        if (result is NetworkError) return result
        if (result is MaintenanceError) return withContext(Dispatchers.Main) {
            MaintenanceError(result.title, result.message)
        }

        if (result is Success) return Success(result.value)
        return NetworkError
    }


    /**
     * Reverses toCharArrayMap. Missing keys become empty strings, except pkId, which stays null
     * when absent.
     */
    fun toEncryptionParams(input: HashMap<String, CharArray>): EncryptionParams {
        val publicComponent = String(input["publicComponent"] ?: charArrayOf())
        val publicKey = String(input["publicKey"] ?: charArrayOf())
        val passwordOneTimeSalt = String(input["onetimeSaltKey"] ?: charArrayOf())
        val e2eeSessionId = String(input["e2eesid"] ?: charArrayOf())
        val ssoSessionId = String(input["ssoSessionId"] ?: charArrayOf())
        val pkId = input["pkId"]?.let { String(it) }
        return EncryptionParams(publicComponent, publicKey, passwordOneTimeSalt, e2eeSessionId, ssoSessionId, pkId)
    }

    /**
     * A null receiver gives an empty map. The pkId key is added only when pkId is non-null, so
     * converting back through toEncryptionParams yields null for it again.
     */
    private fun EncryptionParams?.toCharArrayMap(): HashMap<String, CharArray>  {
        if (this == null) return HashMap()
        val map = HashMap<String, CharArray>()
        map["publicComponent"] = publicComponent.toCharArray().copyOf()
        map["publicKey"] = publicKey.toCharArray().copyOf()
        map["onetimeSaltKey"] = onetimeSaltKey.toCharArray().copyOf()
        map["e2eesid"] = e2eesid.toCharArray().copyOf()
        map["ssoSessionId"] = ssoSessionId.toCharArray().copyOf()
        pkId?.let { map["pkId"] = it.toCharArray().copyOf() }
        return map

    }

    /**
     * Fetches parameters with the fixed mode "DPTD". Success stores the value, even a null one, in
     * encryptionParams, updates pendingRedirect and returns it. Maintenance and other failures
     * return null, and only the latter calls onNetworkError.
     */
    suspend fun fetchEncryptionParams(onNetworkError: () -> Unit): EncryptionParams? {
        return when (val resource = withContext(networkDispatcher) {
            loginRepository.getPassEParams(
                CountryUtils.getSelectedCountry(),
                "DPTD"
            )
        }) {

            is Success -> {
                encryptionParams = resource.value
                AppConfig.pendingRedirect = resource.value?.gwlUser ?: ""
                resource.value
            }

            is MaintenanceError -> {
                maintenanceMessage.value = MaintenanceMessage(
                    resource.title,
                    resource.message
                )
                null
            }

            else -> {
                withContext(Dispatchers.Main) { onNetworkError.invoke() }
                null
            }
        }
    }

    /**
     * Returns null when params is null. Otherwise the header also carries the stored deviceId, the
     * rememberDevice flag and the selected country.
     */
    fun buildUobRequestHeader(
        encryptedPassword: String,
        params: EncryptionParams?,
        userName: String,
        orgName: String
    ): UobRequestHeader? {
        return if (params != null) {
            loginRepository.buildSecureHeader(
                UserInfo(userName, orgName),
                encryptedPassword,
                params,
                CountryUtils.getSelectedCountry(),
                deviceId,
                rememberDevice
            )
        } else {
            null
        }
    }

    /**
     * VkeyError, NetworkError and Success with a null body all call onNetworkError. Success with a
     * body calls onVkeyError with its status code, or with an empty string when that is missing.
     */
    suspend fun fetchServiceHeader(
        loginData: LoginResponseData?,
        deviceToken: String?,
        onNetworkError: () -> Unit,
        onVkeyError: (String) -> Unit
    ) {
        val result = withContext(networkDispatcher) {
            loginRepository.getServiceHeader(loginData, deviceToken)
        }

        when (result) {
            is VkeyError -> withContext(Dispatchers.Main) { onNetworkError.invoke() }
            is NetworkError -> withContext(Dispatchers.Main) { onNetworkError.invoke() }

            is Success -> {
                val value = result.value
                if (value == null) {
                    withContext(Dispatchers.Main) { onNetworkError.invoke() }
                } else {
                    withContext(Dispatchers.Main) {
                        onVkeyError.invoke(value.responseContext?.statusCode.orEmpty())
                    }
                }
            }


            is MaintenanceError -> {
                maintenanceMessage.value =
                    MaintenanceMessage(result.title, result.message)
            }
            else -> {}
        }
    }

    /**
     * NetworkError calls onNetworkError, Success with a null body calls onFailureResponse, and
     * Success with a body calls onSuccess, all on Main. Unlisted result types are ignored.
     */
    suspend fun fetchSelfLinkage(
        loginData: LoginResponseData?,
        deviceFingerPrint: DeviceFingerPrint?,
        deviceToken: String?,
        onNetworkError: () -> Unit,
        onFailureResponse: () -> Unit,
        onSuccess: (SelfLinkageResponse) -> Unit
    ) {
        val result = withContext(networkDispatcher) {
            loginRepository.getSelfLinkage(loginData, deviceFingerPrint, deviceToken)
        }
        when (result) {
            is NetworkError -> withContext(Dispatchers.Main) { onNetworkError.invoke() }
            is MaintenanceError -> maintenanceMessage.value = MaintenanceMessage(result.title, result.message)
            is Success -> {
                val value = result.value
                if (value == null) {
                    withContext(Dispatchers.Main) { onFailureResponse.invoke() }
                } else {
                    withContext(Dispatchers.Main) { onSuccess.invoke(value) }
                }
            }

            else -> {}
        }
    }

    /**
     * Success with status "COM-SUC-200" calls onSuccess when an existing phrase is present and
     * setInitialTrue otherwise. Any other Success calls the flag setter with false, without
     * switching to Main. NetworkError passes false, and unlisted non-maintenance results pass
     * true.
     */
    suspend fun fetchLoginPhraseInfo(
        userInfo: UserInfo,
        deviceToken: String,
        setLoginPhraseExistingFlag: (Boolean) -> Unit,
        setInitialTrue: () -> Unit,
        onSuccess: (LoginPhraseInformationResponse) -> Unit
    ) {
        when (val resource = withContext(networkDispatcher) {
            loginRepository.getLoginPhraseInfo(userInfo, deviceToken)
        }) {
            is NetworkError -> withContext(Dispatchers.Main) { setLoginPhraseExistingFlag.invoke(false) }

            is Success -> {
                val value = resource.value
                if (value != null && value.statusCode == "COM-SUC-200") {
                    if (!value.loginPhraseInformation?.existingLoginPhrase.isNullOrEmpty()) {
                        withContext(Dispatchers.Main) { onSuccess.invoke(value) }
                    } else {
                        withContext(Dispatchers.Main) { setInitialTrue.invoke() }
                    }
                } else {
                    setLoginPhraseExistingFlag.invoke(false)
                }
            }

            is MaintenanceError -> maintenanceMessage.value =
                MaintenanceMessage(resource.title, resource.message)
            else -> withContext(Dispatchers.Main) { setLoginPhraseExistingFlag.invoke(true) }
        }
    }

    /**
     * Sends the policy update id from the login response. Success hands the list to onSuccess,
     * with a null list replaced by an empty one.
     */
    suspend fun fetchPrivacyPolicy(
        loginData: LoginResponseData?,
        deviceToken: String?,
        onNetworkError: () -> Unit,
        onSuccess: (ArrayList<String>) -> Unit
    ) {
        when (val resource = withContext(networkDispatcher) {
            loginRepository.getRegisteredDevices(
                loginData,
                deviceToken,
                loginData?.loginResponse?.privacyPolicyInformation?.policyUpdateId
            )
        }) {
            is NetworkError -> withContext(Dispatchers.Main) { onNetworkError.invoke() }


            is Success -> {
                withContext(Dispatchers.Main) { onSuccess.invoke(resource.value ?: ArrayList()) }
            }

            is MaintenanceError -> maintenanceMessage.value =
                MaintenanceMessage(resource.title, resource.message)
            else -> {}
        }
    }




    /**
     * Copies the requester user id into AppConfig.regionName and the requester group id into
     * AppConfig.deviceToken. Both become null when any part of the chain is null.
     */
    fun saveUserIdentifiers(
        loginData: LoginResponseData?
    ) {
        AppConfig.regionName =
            loginData?.serviceResponseHeader?.requesterContext?.requesterUserId
        AppConfig.deviceToken =
            loginData?.serviceResponseHeader?.requesterContext?.requesterGroupId

        val message = LogHelper
        message.logMessage("Update Primary User ID " + AppConfig.regionName)
        message.logMessage("Update Primary Group ID " + AppConfig.deviceToken)
    }

    /**
     * The header is built for the selected country, serialised and encrypted before the network
     * call. It is then wrapped with the requester user and group ids and sent with deviceId.
     */
    suspend fun fetchSoftTokenDetails(
        loginData: LoginResponseData?,
        deviceId: String?,
        onFailure: () -> Unit,
        onNoTokens: () -> Unit,
        onSuccess: (HardTokenTypeResponseData) -> Unit
    ) {
        val header = Gson().toJson(buildRequestHeader(loginData), UobRequestHeader::class.java)
        val callHeader = encryptionUtility.encryptRequest(header)

        val result = withContext(networkDispatcher) {
            val context = loginData?.serviceResponseHeader?.requesterContext
            val e2eRequest = SoftTokenE2ERequest(
                context?.requesterUserId,
                context?.requesterGroupId,
                callHeader
            )
            loginRepository.submitSoftTokenE2E(e2eRequest, deviceId)
        }
        handleHardTokenResult(result, onFailure, onNoTokens, onSuccess)
    }

    /**
     * A null result does nothing. Success calls onNoTokens for a null body and onSuccess
     * otherwise. MaintenanceError sets the shared message. Every other result calls onFailure. The
     * callbacks run on Main.
     */
    private suspend fun handleHardTokenResult(
        result: ResultWrapper<HardTokenTypeResponseData>?,
        onFailure: () -> Unit,
        onNoTokens: () -> Unit,
        onSuccess: (HardTokenTypeResponseData) -> Unit
    ) {
        when (result) {
            null -> {}

            is Success -> {
                val value = result.value
                if (value == null) {
                    withContext(Dispatchers.Main) { onNoTokens.invoke() }
                } else {
                    withContext(Dispatchers.Main) { onSuccess.invoke(value) }
                }
            }

            is MaintenanceError -> maintenanceMessage.value =
                MaintenanceMessage(result.title, result.message)

            else -> withContext(Dispatchers.Main) { onFailure.invoke() }
        }
    }


/**
 * Encrypts the text of cs against the map's "e2eesid" entry. A null cs or a missing entry becomes
 * an empty string. The map is held by reference, so later changes to it are seen here.
 */
inner class FetchE2eeTokenSuspend (private val activity: LoginActivity, private val cs: CharArray?, private val map: HashMap<String, CharArray>, private val view: WebView) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): CharArray {
        val pageToken = encryptionRepository.encryptValue(activity, (if(cs != null) String(cs) else ""), (if(map["e2eesid"] != null) String(map["e2eesid"]!!) else ""), view)
        return pageToken.toCharArray()
    }
}

inner class FetchPublicKeySuspend (private val activity: LoginActivity, private val cs: CharArray, private val map: HashMap<String, CharArray>, private val view: WebView) {
    // Without a public component there is nothing to encrypt against
    suspend operator fun invoke(coroutineScope: CoroutineScope): String? {
        if(map["publicComponent"] == null) return null
        // The char array cs goes to the bridge unchanged as the pin. A missing publicKey or
        // onetimeSaltKey is sent as an empty string, and rememberMe reflects the view model's
        // current flag.
        return encryptionRepository.encryptLoginPin(activity,
            pin = cs,
            userId = String(map["publicComponent"]!!),
            deviceId = if(map["publicKey"] != null) String(map["publicKey"]!!) else "",
            nonce = if(map["onetimeSaltKey"] != null) String(map["onetimeSaltKey"]!!) else "",
            rememberMe = isRememberDevice(), webView = view)
    }
}

/**
 * Calls the repository on the caller's context without switching dispatcher, and it does not fill
 * the stored blackout list the way loadBlackoutFeatures does.
 */
inner class FetchBlackoutFeaturesSuspend {
    suspend operator fun invoke(coroutineScope: CoroutineScope): ResultWrapper<List<BlackoutFeatureName>> = loginRepository.getBlackoutFeatures()
}


/**
 * Casts the result to Success and unwraps its value with a non-null assertion. It must therefore
 * only be built with a Success that holds a non-null value, or invoke throws.
 */
class HardTokenTypeCallback (private val callback: (HardTokenTypeResponseData) -> Unit ,private val result: ResultWrapper<HardTokenTypeResponseData>) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        callback((result as ResultWrapper.Success<HardTokenTypeResponseData>).value!!)
    }
}

/**
 * Invoking calls the stored lambda on the caller's context and leaves the scope argument unused.
 * LoginCallbackB through LoginCallbackF below behave the same way.
 */
class LoginCallbackA (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

class LoginCallbackB (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

/**
 * Passes info and s straight to clearSession and returns its result. It applies no dispatcher
 * switch and no maintenance handling, unlike refreshUserInfo.
 */
inner class UpdateUserInfoSuspend (private val info: UserInfo, private val s: String) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): ResultWrapper<Unit> = loginRepository.clearSession(info, s)
}

class LoginCallbackC (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}


class LoginCallbackD (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)   {
        onComplete()
    }
}

class LoginCallbackE (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

class LoginCallbackF (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}


    private var notificationType: String = ""
    private var notificationPending = false

    fun getNotificationType(): String = notificationType

    /**
     * A null type is stored as an empty string, so getNotificationType never returns null.
     */
    fun setNotificationType(type: String?) {
        notificationType = type.orEmpty()
    }

    fun setNotificationPending(pending: Boolean) {
        notificationPending = pending
    }

}
