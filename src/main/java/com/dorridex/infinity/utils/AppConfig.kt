package com.dorridex.infinity.utils

import android.content.Context
import android.os.Build
import com.dorridex.infinity.FxRatesViewModel
import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.data.model.MerchantRedirect
import com.dorridex.infinity.domain.model.CountryConfig
import com.dorridex.infinity.domain.model.login.LoginResponseData
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppConfig {
    @JvmField
    var traversalStartTime = 0L
    @JvmField
    var isSessionActive = false
    @JvmField
    var launchCount = 0
    private var globalFlag = false
    @JvmField
    var countryConfig: CountryConfig? = null
    @JvmField
    var merchantRedirect: MerchantRedirect? = null
    @JvmField
    var isRefreshing = false
    @JvmField
    var isPaused = false
    @JvmField
    var isRegionsUpdated = false
    @JvmField
    var session: BlackoutFeatureAvailability? = null
    private var isSplitPage = false
    @JvmField
    var loginData: LoginResponseData? = null
    @JvmField
    var isEnvChanged = false
    @JvmField
    var baseUrl = "https://business.bank.example"
    // Allows self-signed certificates (stored preference IS_ALLOW_SELF_SIGNED).
    @JvmField
    var hasLaunched = false
    @JvmField
    var environmentUrl = ""
    private val yesValue = "YES"
    @JvmField
    var countries = listOf<CountryConfig>()

    // Default settings for various configurations
    @JvmField
    var defaultUrl = "https://www.bank.example"
    /**
     * This is evaluated once during object initialization, while countries is still empty, so it
     * starts as "sg.html". It must be reassigned after countries or baseUrl change.
     */
    @JvmField
    var defaultHtml = resolveHtmlPage()

    // Cookie management
    @JvmField
    val cookieManager = CookieManager()
    /**
     * This is the same store that backs cookieManager, so edits made here are seen by every user
     * of cookieManager.
     */
    private val cookieStore: CookieStore = cookieManager.cookieStore

    @JvmField
    var regionName: String? = ""
    @JvmField
    var deviceToken: String? = ""
    @JvmField
    var lastUserId = ""
    @JvmField
    var lastNotifiedId = ""

    // Notifications for approvals
    @JvmField
    var approvalNotification = ApprovalNotification()

    @JvmField
    var pendingRedirect = ""

    // Hides the OTP dialog's Infinity Secure register link and tooltip
    var isTokenLinkDisabled = false

    // Define a list of known generic fingerprints
    private val genericBrands = listOf("generic", "unknown")
    private val goldfishHardware = listOf("goldfish", "ranchu")
    private val emulatorDevices = listOf("sdk_google", "google_sdk", "sdk", "sdk_x86", "sdk_gphone64_arm64", "vbox86p", "emulator", "simulator")
    private val emulatorProducts = listOf("google_sdk", "Emulator", "Android SDK built for x86")
    private var traversalLog = ""

    // Suffix of the HTML page for the environment the given URL belongs to
    private fun getEnvironmentSuffix(url: String): String =
        if (FxRatesViewModel.ENVIRONMENT == "prod")
            ""
        else if (FxRatesViewModel.COUNTRIES_ENVIRONMENT_CONFIG_2.contains(url))
            "-env2"
        else if (FxRatesViewModel.COUNTRIES_ENVIRONMENT_CONFIG_3.contains(url))
            "-env3"
        else if (FxRatesViewModel.COUNTRIES_ENVIRONMENT_CONFIG_4.contains(url))
            "-env4"
        else "-env1"

    /**
     * Any one of the three checks is enough. The parameters default to the live Build values.
     */
    fun isEmulator(
        brand: String = Build.BRAND,
        device: String = Build.DEVICE,
        fingerprint: String = Build.FINGERPRINT,
        hardware: String = Build.HARDWARE,
        model: String = Build.MODEL,
        manufacturer: String = Build.MANUFACTURER,
        product: String = Build.PRODUCT,
    ): Boolean {
        // Check if generic device info identifies this as an emulator
        if (isGenericEmulator(brand, device)) return true

        // Check fingerprint for emulator indicators
        if (isEmulatorFingerprint(fingerprint, hardware)) return true

        // Check model for emulator indicators
        return isEmulatorModel(product, manufacturer, model)
    }

    /**
     * Both brand and device must start with "generic"; one alone does not count.
     */
    private fun isGenericEmulator(brand: String, device: String): Boolean {
        // Check if the brand and device start with 'generic', indicating an emulator
        return (brand.startsWith("generic") && device.startsWith("generic"))
    }

    /**
     * The whole fingerprint must equal "generic" or "unknown" exactly, while hardware must equal
     * "goldfish" or "ranchu" exactly.
     */
    private fun isEmulatorFingerprint(fingerprint: String, hardware: String): Boolean {
        // Check if the fingerprint is a known generic value or the hardware is emulator hardware
        return genericBrands.contains(fingerprint) || goldfishHardware.contains(hardware)
    }

    /**
     * Product is compared with emulatorDevices and model with emulatorProducts, both by exact,
     * case-sensitive equality. Manufacturer only needs to contain "Genymotion".
     */
    private fun isEmulatorModel(product: String, manufacturer: String, model: String): Boolean {
        // Check if the product, manufacturer, or model indicate an emulator
        return emulatorDevices.contains(product) ||
                manufacturer.contains("Genymotion") ||
                emulatorProducts.contains(model)
    }

    /**
     * Calls alternate between start and end, with a zero traversalStartTime meaning no traversal
     * is open. An unpaired call swaps the roles of every later call. The log only grows,
     * comma-separated, until setTraversalLog replaces it. For example, a start at 1000 ms and an
     * end at 1250 ms add "...start...", then "...end..." and "GST <data> duration 250 ms". No
     * duration entry is added if both calls fall in the same millisecond.
     */
    fun logTraversal(data: String) {
        val duration: Long
        val startMessage: String
        val timePassed: String
        if (traversalStartTime == 0L) {
            traversalStartTime = System.currentTimeMillis()
            startMessage = "GST Traversal $data start at ${getTimestamp()}"
            duration = 0L
        } else {
            duration = System.currentTimeMillis() - traversalStartTime
            startMessage = "GST Traversal $data end at ${getTimestamp()}"
            traversalStartTime = 0L
        }

        traversalLog = if (traversalLog.isEmpty()) {
            startMessage
        } else {
            "$traversalLog,$startMessage"
        }

        // The page callback names are stripped from the duration entry only, not from the start
        // and end entries.
        timePassed = "GST $data duration $duration ms"
                .replace("onPageFinished","")
                .replace("onPageStarted","")

        if (duration != 0L) {
            traversalLog = "$traversalLog,$timePassed"
        }

        LogHelper.logMessage(traversalLog)
    }

    fun getTimestamp(): String {
        // A new formatter is created on every call because SimpleDateFormat is not thread-safe.
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.getDefault())
        return sdf.format(Date())
    }

    fun getDeviceModel(): String  {
        return Build.MODEL ?: "N/A"
    }

    /**
     * The "entries" and "entry_values" arrays are matched by index, so they must have the same
     * length and order. Without an "entries" array the result is always "prod".
     */
    fun resolveEnvironment(environmentURL: String, context: Context): String {
        // A list of different environments available in the settings
        var selectedEnvironment = "prod"

        // Retrieve the resource identifier for the environment names
        val entriesId = context.resources.getIdentifier("entries", "array", context.packageName)
        if (entriesId > 0) {
            // Fetch the arrays for environment entries and corresponding URLs
            val listEnvironment = context.resources.getStringArray(entriesId)
            context.resources.getStringArray(entriesId)

            // Find the index of the current environment URL in the list
            val entryValuesId = context.resources.getIdentifier("entry_values", "array", context.packageName)
            // If "entry_values" is absent, its identifier is 0 and getStringArray throws
            // Resources.NotFoundException.
            val listEnvironmentURLs = context.resources.getStringArray(entryValuesId)
            val selectedIndexEnvironment = listEnvironmentURLs.indexOf(environmentURL)

            // If the index is found, use the corresponding environment value
            selectedEnvironment = if (selectedIndexEnvironment < 0) {
                // An unknown URL falls back to the first entry; an empty "entries" array makes
                // first() throw NoSuchElementException.
                listEnvironment.first()
            } else {
                listEnvironment[selectedIndexEnvironment]
            }

            LogHelper.logMessage("listEnvironment ${listEnvironment.toList()}")
            LogHelper.logMessage("listEnvironmentURL ${listEnvironmentURLs.toList()}")
            LogHelper.logMessage("selectedIndexEnvironment $selectedIndexEnvironment")
        }

        // Log the selected environment
        LogHelper.logMessage("selectedEnvironment $selectedEnvironment")

        return selectedEnvironment
    }

    fun getTraversalLog(): String {
        return traversalLog
    }

    /**
     * lastOrNull means that when several countries share baseUrl, the later one wins. For example,
     * country "SG" on an env2 host in split mode gives "sg-env2-split.html". The "-fast" variants
     * need developer mode plus both biometric and PIN.
     */
    fun resolveHtmlPage(): String {
        // Find the last country whose environment base URL matches the current base URL
        val countryCode = countries.lastOrNull {
            it.environmentBaseUrl == baseUrl
        }?.countryCode

        // Build the page name from the country code and environment suffix, or fall back to the default page
        return countryCode?.let {
            // In prod the suffix is always empty. Otherwise baseUrl is looked up in the env2, env3
            // and env4 host lists in that order, and anything else gets "-env1".
            val env = getEnvironmentSuffix(baseUrl)

            "${it.lowercase(Locale.getDefault())}$env".let { htmlPageId ->
                if (FeatureFlags.isDeveloperMode && !isSplitMode() && isFastModeAvailable()) {
                    "${htmlPageId}-fast.html"
                } else if (FeatureFlags.isDeveloperMode && isSplitMode() && isFastModeAvailable()) {
                    "${htmlPageId}-fast-split.html"
                } else if (isSplitMode()) {
                    "${htmlPageId}-split.html"
                } else {
                    "${htmlPageId}.html"
                }
            } }?: run { // Otherwise
                "sg.html"
            }
    }

    // Check if fast mode is available based on required configurations
    private fun isFastModeAvailable(): Boolean {
        return FeatureFlags.isBiometricEnabled && FeatureFlags.isPinEnabled && !DynamicJsConfig.isFastJsBlocked()
    }

    fun getManufacturer(): String {
        // Get the device manufacturer
        return Build.MANUFACTURER ?: "N/A"
    }

    fun getOsVersion(): String {
        // Get the device OS version
        return Build.VERSION.RELEASE ?: "N/A"
    }

    fun isGlobalFlagSet(): Boolean {
        return globalFlag
    }

    fun isEnabled(): Boolean {
        return true
    }

    fun isSameEnvironment(savedEnvURL: String): Boolean {
        return (URL(savedEnvURL).host+URL(savedEnvURL).port) == (URL(baseUrl).host+URL(baseUrl).port)
    }

    /**
     * This is an exact, case-sensitive comparison with "YES".
     */
    fun isFlagYes(): Boolean {
        return FxRatesViewModel.ALLOW_SOFT_TOKEN == yesValue
    }

    fun isSplitMode(): Boolean {
        return isSplitPage
    }

    fun isAvailable(): Boolean {
        return true
    }

    fun logCookies() {
        // Iterate through the list of cookies in the store
        cookieStore.urIs.forEach { uri ->
            LogHelper.logMessage("URI ${uri.host}")
            cookieStore.get(uri).forEach { cookie ->
                // Log each cookie name for debugging
                LogHelper.logMessage("Cookie ${cookie.name}")
            }
        }
    }

    fun setTraversalLog(value: String) {
        this.traversalLog = value
    }

    fun setSplitMode(value: Boolean) {
        isSplitPage = value
    }

    // Synchronize cookies in the store with the provided string of cookies and URL
    fun syncWebCookies(cookie: String, newEnvURL: String) {
        // Log the names of the web cookies and the new environment URL
        LogHelper.logMessage("Web cookie names ${cookie.split(";").map { it.substringBefore("=").trim() }}")
        LogHelper.logMessage("new Env URL $newEnvURL")

        // List of trusted cookie names
        val cookieTrustedList = listOf("WSASID", "GSTWSAID", "GWSAID")

        // Convert the new environment URL into a URI object
        val uri = URI(newEnvURL)

        // Split the provided cookie string into individual cookie components
        val cookieList = cookie.replace(" ", "").split(";")

        // Initialize a list to store the cookies from the cookie list
        val currentCookieList = mutableListOf<HttpCookie>()
        // The cookies are copied before removeAll so their values survive. Afterwards the store
        // holds only cookies matched to the three listed names, all re-added under newEnvURL;
        // every other cookie is dropped.
        currentCookieList.addAll(cookieStore.cookies)

        // Remove all cookies from the cookie store
        cookieStore.removeAll()

        // Iterate synchronously over the list of cookie names
        for (cookieName in cookieTrustedList) {

            // Retrieve the existing cookie from the store
            var existingCookie = currentCookieList.firstOrNull { it.name.contains(cookieName) }

            // Retrieve the new cookie from the cookie list
            val cookieNew = cookieList.firstOrNull { it.contains(cookieName) }?.split("=")

            // Names are matched by substring, taking the first hit. On the web side the match can
            // be anywhere in "name=value", and spaces were removed from values too. The name is
            // the text before the first "=" and the value the text after the last one, so "a=b=c"
            // gives name "a" and value "c".
            if (existingCookie != null || cookieNew!=null) {
                val name = cookieNew?.first()
                val value = cookieNew?.last()

                // If there is no existing cookie, create one from the new name and value
                if (existingCookie == null) {
                    // Log the creation of a new cookie and its name
                    LogHelper.logMessage("Create new cookie")
                    LogHelper.logMessage("Name $name")

                    // This branch is reached only when the web string had the cookie, so name is
                    // never null here.
                    existingCookie = HttpCookie(name, value)

                } else {

                    // Log the existing cookie
                    LogHelper.logMessage("Existing cookie ${existingCookie.name}")
                    LogHelper.logMessage("New cookie $name")

                    // An empty or missing web value keeps the stored value.
                    if (!value.isNullOrEmpty() && existingCookie.value != value) {
                        // If the new value is not empty and differs from the existing one,
                        // Update the existing cookie value
                        LogHelper.logMessage("Update existing cookie value")
                        existingCookie.value = value
                    }
                }

                // Add cookie
                cookieStore.add(uri, existingCookie)
            }
        }

        LogHelper.logMessage("Update existing cookie Done")
        logCookies()
    }

    // Set the global flag based on the provided value
    fun setGlobalFlag(value: Boolean) {
        globalFlag = value
    }

    // Read and written by the login screen.
    var isWebNavigation = false
    var isDuitNowRequest = false
    var sessionId = ""
    var passwordRevealed = false

    // Scheme put before a link that carries none when it is opened outside the app
    const val URL_PREFIX = "https://"
}
