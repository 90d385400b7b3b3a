/*
 * Persists app settings as key-value entries in the default SharedPreferences of the given
 * Context. Each getter reads with a fixed default, mostly an empty string, false or 0, so callers
 * never receive null. Writers go through prefs.edit() or the getEditor, putString and setBoolean
 * helpers and commit with apply(), which updates memory at once and disk in the background. Two
 * writes reach beyond preferences: setCountryConfig also sets CountryUtils.selectedCountry, and
 * setCookiesAllowed(false) clears the process-wide default cookie handler.
 */
package com.dorridex.infinity.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dorridex.infinity.navigation.KeyValueStore
import com.dorridex.infinity.FxRatesViewModel
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import java.net.CookieManager

/**
 * Implements three interfaces over one SharedPreferences instance, so KeyValueStore callers using
 * getString, putString, setBoolean, getBoolean or remove see the same entries that the typed
 * accessors below use.
 */
@Suppress("TooManyFunctions")
class SharedPrefsStore(context: Context) : CookieSettings, PrefsSettings, KeyValueStore {
    /**
     * Default preferences file of the context; every accessor shares it, so raw KeyValueStore keys
     * and the typed keys below live in one namespace and must not collide.
     */
    private var prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Each key constant is the literal name stored on disk; changing one leaves values already
     * saved under the old name unread.
     */
    private val countryConfigKey = "COUNTRY_CONFIG"
    private val bizAppSessionKey = "BIZAPPSESSION"
    private val featureLinkKey = "FEATURE_LINK"
    /**
     * Joined with a token serial to form one entry per serial, e.g. serial A1 gives the key
     * TOKEN_SN_A1.
     */
    private val tokenSerialPrefix = "TOKEN_SN_"
    private val fcmTokenKey = "FCM_TOKEN"
    private val fcmMsgTypeKey = "FCM_MSG_TYPE"
    private val hasSubscribedCountryTopicKey = "HAS_SUBSCRIBED_TO_COUNTRY_TOPIC"
    private val countryTopicToUnsubscribeKey = "COUNTRY_TOPIC_TO_UNSUBSCRIBE"
    private val neverShowAgainKey = "NEVER_SHOW_AGAIN"
    private var failedPinCountKey = "FAILED_PIN_COUNT"
    private var loginInfoKey = "LOGIN_INFO"
    private var playServiceVersionKey = "PLAY_SERVICE_VERSION"
    private var hmsVersionKey = "HMS_VERSION"
    private var deviceIdKey = "DEVICE_ID"
    private var sessionIdKey = "SESSION_ID"
    private var allowedDeeplinkRedirectKey = "ALLOWED_DEEPLINK_REDIRECT_VALUE"
    private var allowedDeeplinkParamsKey = "ALLOWED_DEEPLINK_ADDITIONAL_PARAMS"
    private var userConsentTermsKey = "USER_CONSENT_TERMS_AND_CONDITIONS"

    private var businessToolTipKey = "BUSINESS_TOOL_TIP"

    private var blackoutIndustrialFilterKey = "BLACKOUT_INDUSTRIAL_FILTER"
    private var blackoutFxAlertKey = "BLACKOUT_FX_ALERT_REDIRECTION"
    private var updatedEnvironmentBaseUrlKey = "UPDATED_ENVIRONMENT_BASE_URL"
    private var logEnabledKey = "IS_LOG_ENABLE"
    private var screenshotEnabledKey = "IS_SCREENSHOT_ENABLE"
    private var allowSelfSignedKey = "IS_ALLOW_SELF_SIGNED"
    private var introPageKey = "INTRO_PAGE"
    private var showTablePopupKey = "SHOW_TABLE_POPUP"
    private var countryConfigStatusKey = "COUNTRY_CONFIG_STATUS"
    private var pwebBaseUrlKey = "PWEB_BASE_URL"
    private val debugEnabledKey = "IS_DEBUG"
    private var industriesKey = "INDUSTRIES"
    private var categoriesKey = "CATEGORIES"
    private val privacyPolicyAcceptedKey = "IS_PRIVACYPOLICY_ACCEPTED"
    private val userProfileLocationUpdatedKey = "IS_USER_PROFILE_LOCATION_UPDATED"
    private val fakeOtpEnabledKey = "IS_FAKE_OTP_ENABLE"
    private val notificationPermissionRequestedKey = "IS_NOTIFICATION_PERMISSION_REQUESTED"
    private val tokenTypeKey = "TOKEN_TYPE"
    private var ekycMyKadNameEditableKey = "IS_EKYC_MY_KAD_NAME_EDITABLE"
    private val loadRemoteIdbWebKey = "LOAD_REMOTE_IDB_WEB"

    /**
     * Get current country configuration key.
     *
     * @return countryConfig
     */
    fun getCountryConfig(): String = getString(countryConfigKey)

    fun getCountryTopicToUnsubscribe(): String {
        return prefs.getString(countryTopicToUnsubscribeKey, "") ?: ""
    }

    fun setCountryTopicToUnsubscribe(scribedCountryTopic: String) {
        putString(countryTopicToUnsubscribeKey, scribedCountryTopic)
    }

    /**
     * Get never show again prompt flag.
     *
     * @return true if you don't want to show again
     */
    fun isNeverShowApproveNotificationAgain(): Boolean {
        // Uses a literal key rather than a field, so the setter below must use the identical
        // literal or the flag reads back as false.
        return getBoolean("NEVER_SHOW_APPROVE_NOTIFICATION_AGAIN")
    }

    fun setNeverShowApproveNotificationAgain(neverShowAgain: Boolean) {
        setBoolean("NEVER_SHOW_APPROVE_NOTIFICATION_AGAIN", neverShowAgain)
    }

    fun getCategories(): String {
        return prefs.getString(categoriesKey, "") ?: ""
    }

    fun setCategories(categoriesArray: String) {
        // Removes and then writes through two separate editors; each apply() reaches memory in
        // call order, so getCategories returns the new value next.
        getEditor().remove(categoriesKey).apply()
        getEditor().putString(categoriesKey, categoriesArray).apply()
    }

    fun getIndustries(): String {
        return prefs.getString(industriesKey, "") ?: ""
    }

    fun setIndustries(industriesArray: String) {
        // Same remove-then-put sequence as setCategories, applied to the industries entry.
        getEditor().remove(industriesKey).apply()
        getEditor().putString(industriesKey, industriesArray).apply()
    }

    fun getLoadRemoteIdbWeb(): Int {
        // Returns 0 when setLoadRemoteIdbWeb has never been called.
        return prefs.getInt(loadRemoteIdbWebKey, 0)
    }

    /**
     * Get current show table prompt flag.
     *
     * @return true if you want to show table popup otherwise false
     */
    fun isShowTablePopup(): Boolean {
        return getBoolean(showTablePopupKey)
    }

    fun getIntroPage(): String {
        return prefs.getString(introPageKey, "") ?: ""
    }

    fun getUpdatedEnvironmentBaseUrl(): String {
        // Falls back to the built-in base URL when the key is absent, including after
        // setUpdatedEnvironmentBaseUrl(null), because putString with null removes the entry.
        return prefs.getString(updatedEnvironmentBaseUrlKey, "https://business.bank.example")
            ?: ""
    }

    fun setLoadRemoteIdbWeb(value: Int) {
        prefs.edit().putInt(loadRemoteIdbWebKey, value).apply()
    }

    fun getHasSubscribedCountryTopic(): Boolean {
        return prefs.getBoolean(hasSubscribedCountryTopicKey, false)
    }

    fun setHasSubscribedCountryTopic(hasSubscribed: Boolean) {
        setBoolean(hasSubscribedCountryTopicKey, hasSubscribed)
    }

    /**
     * Set debug enabled status.
     */
    fun setDebugEnabled(debugEnabled: Boolean) {
        setBoolean(debugEnabledKey, debugEnabled)
    }

    /**
     * Reads the same key that setDebugEnabled writes, so the two names describe one stored flag.
     */
    fun isContentPreview(): Boolean = getBoolean(debugEnabledKey)

    fun isPrivacyPolicyAccepted(): Boolean = prefs.getBoolean(privacyPolicyAcceptedKey, false)

    fun getClearIndustries(){
        // Stores an empty string instead of removing the key; getIndustries returns an empty
        // string in both cases.
        getEditor().putString(industriesKey,"").apply()
    }

    fun getClearCategories(){
        // Same as getClearIndustries, for the categories entry that getCategories reads.
        getEditor().putString(categoriesKey,"").apply()
    }

    fun isAllowSelfSigned(): Boolean {
        return prefs.getBoolean(allowSelfSignedKey, false)
    }

    fun setEditorAllowedDeeplink(additionalParams: String) {
        // Writes the entry that getAllowedDeeplinkParams reads, using the same remove-then-put
        // pair as setCategories.
        getEditor().remove(allowedDeeplinkParamsKey).apply()
        getEditor().putString(allowedDeeplinkParamsKey, additionalParams).apply()
    }

    /**
     * Clears the default cookie handler when cookies are not allowed.
     */
    override fun setCookiesAllowed(cookiesAllowed: Boolean) {
        // Kept in the companion, so the value is shared by every SharedPrefsStore instance and is
        // not saved in preferences.
        SharedPrefsStore.cookiesAllowed = cookiesAllowed

        // Passing true only updates the stored flag; no cookie handler is installed again here.
        if (!cookiesAllowed) CookieManager.setDefault(null)
    }

    /**
     * @return a boolean value indicating whether the user has accepted  the terms and conditions
     */
    override fun isUserConsentAccepted(): Boolean = prefs.getBoolean(userConsentTermsKey, false)

    fun setBusinessToolTipShown(isShown: Boolean) {
        getEditor().putBoolean(businessToolTipKey, isShown).apply()
    }

    override fun getPlayServiceVersion(): String {
        return getString(playServiceVersionKey)
    }

    override fun getTokenStatus(tokenSerial: String): String {
        val key = "$tokenSerialPrefix$tokenSerial"
        // Returns an empty string for a serial whose status has never been set.
        return prefs.getString(key, "") ?: ""
    }

    override fun setTokenStatus(tokenSerial: String, status: String) {
        val key = "$tokenSerialPrefix$tokenSerial"
        prefs.edit().putString(key, status).apply()
    }
    override fun getTokenType(): String {
        return getString(tokenTypeKey)
    }
    override fun getHmsVersion(): String {
        return getString(hmsVersionKey)
    }

    override fun incrementFailedPinCount() {
        // Read-then-write: a missing count reads as 0, so the first call stores 1 and a stored 2
        // becomes 3.
        val failCount = prefs.getInt(failedPinCountKey, 0)
        prefs.edit().putInt(failedPinCountKey, failCount + 1).apply()
    }

    override fun resetFailedPinCount() {
        // Writes 0 rather than removing the key; getFailedPinCount reads 0 either way.
        prefs.edit().putInt(failedPinCountKey, 0).apply()
    }
    override fun setTokenType(tokenType:String){
        putString(tokenTypeKey,tokenType)
    }
    override fun getFailedPinCount(): Int {
        return prefs.getInt(failedPinCountKey, 0)
    }

    fun getAllowedDeeplinkParams() =
        prefs.getString(allowedDeeplinkParamsKey, "") ?: ""

    fun setCountryConfig(countryConfig: String) {
        putString(countryConfigKey, countryConfig)
        // Persists first, then mirrors the value into CountryUtils.selectedCountry so code reading
        // that field sees the same country.
        CountryUtils.selectedCountry = countryConfig
    }

    fun getAllowedDeeplinkRedirectValue() =
        prefs.getString(allowedDeeplinkRedirectKey, "") ?: ""

    fun setAllowedDeeplinkRedirectValue(redirectValue: String) {
        getEditor().remove(allowedDeeplinkRedirectKey).apply()
        getEditor().putString(allowedDeeplinkRedirectKey, redirectValue).apply()
    }

    /**
     * Shared fallback that maps both a missing key and a null result to an empty string; several
     * typed getters delegate here.
     */
    override fun getString(key: String): String {
        return prefs.getString(key, "") ?: ""
    }

    override fun getFcmToken(): String {
        return prefs.getString(fcmTokenKey, "") ?: ""
    }

    fun isBusinessToolTipShown(): Boolean {
        return prefs.getBoolean(businessToolTipKey, false)
    }

    override fun setFcmToken(tokenSerial: String) {
        // Empty input is ignored, so a token stored earlier stays in place instead of being
        // overwritten with an empty string.
        if (tokenSerial.isNotEmpty()) {
            prefs.edit().putString(fcmTokenKey, tokenSerial).apply()
        }
    }

    override fun getDeviceId(): String {
        return getString(deviceIdKey)
    }

    override fun setDeviceId(deviceId: String) {
        putString(deviceIdKey, deviceId)
    }

    override fun setPlayServiceVersion(version: String) {
        putString(playServiceVersionKey, version)
    }

    /**
     * Get industrial blackout status.
     **/
    fun isBlackoutIndustrialFilter(): Boolean {
        // Defaults to true, unlike most flags here, so this reports true until
        // setBlackoutIndustrialFilter(false) is called.
        return prefs.getBoolean(blackoutIndustrialFilterKey, true)
    }

    fun setBlackoutIndustrialFilter(enabled: Boolean) {
        getEditor().putBoolean(blackoutIndustrialFilterKey, enabled).apply()
    }

    fun setLogEnabled(logEnabled: Boolean) {
        setBoolean(logEnabledKey, logEnabled)
    }

    /**
     * Set screenshot feature status.
     *
     * @param enable
     */
    fun setScreenshotEnabled(enable: Boolean) {
        setBoolean(screenshotEnabledKey, enable)
    }

    fun isScreenshotEnabled(): Boolean {
        return prefs.getBoolean(screenshotEnabledKey, false)
    }

    fun setNotificationPermissionRequested(value: Boolean) {
        setBoolean(notificationPermissionRequestedKey,value)
    }

    fun isNotificationPermissionRequested() : Boolean {
        return getBoolean(notificationPermissionRequestedKey)
    }

    fun setFakeOtpEnabled(otpEnabledStatus: Boolean) {
        setBoolean(fakeOtpEnabledKey, otpEnabledStatus)
    }

    fun isFakeOtpEnabled(): Boolean {
        return getBoolean(fakeOtpEnabledKey)
    }

    fun setUserProfileLocationUpdated(updated: Boolean) {
        setBoolean(userProfileLocationUpdatedKey, updated)
    }

    fun isUserProfileLocationUpdated(): Boolean {
        return getBoolean(userProfileLocationUpdatedKey)
    }

    fun setEkycMyKadNameEditable(value: Boolean) {
        setBoolean(ekycMyKadNameEditableKey, value)
    }

    fun isEkycMyKadNameEditable(): Boolean {
        return prefs.getBoolean(ekycMyKadNameEditableKey, false)
    }

    fun setCountryConfigStatus(countryConfigStatus: Boolean) {
        prefs.edit().putBoolean(countryConfigStatusKey, countryConfigStatus).apply()
    }


    fun setTerms(accepted: Boolean) {
        // Writes the flag that isUserConsentAccepted reads.
        getEditor().putBoolean(userConsentTermsKey, accepted).apply()
    }

    fun setUpdatedEnvironmentBaseUrl(updatedBaseUrl: String?) {
        // A null URL removes the entry, so getUpdatedEnvironmentBaseUrl returns its built-in
        // default again.
        prefs.edit().putString(updatedEnvironmentBaseUrlKey, updatedBaseUrl).apply()
    }


    fun isLogEnabled(): Boolean {
        // When never set, the default comes from FxRatesViewModel.ALLOW_LOGS instead of false.
        return prefs.getBoolean(logEnabledKey, FxRatesViewModel.ALLOW_LOGS)
    }


    /**
     * Set show table pop up status.
     *
     * @param showTablePopupStatus
     */
    fun setShowTablePopup(showTablePopupStatus: Boolean) {
        setBoolean(showTablePopupKey, showTablePopupStatus)
    }

    fun setPwebBaseUrl(pwebBaseUrl: String?) {
        // A null argument removes the stored entry, following SharedPreferences.Editor.putString.
        prefs.edit().putString(pwebBaseUrlKey, pwebBaseUrl).apply()
    }

    /**
     * KeyValueStore operations take raw key strings, so they can read or overwrite any entry the
     * typed accessors use.
     */
    override fun remove(key: String) {
        getEditor().remove(key).apply()
    }

    override fun putString(key: String, value: String) {
        getEditor().putString(key, value).apply()
    }

    override fun setBoolean(key: String, value: Boolean) {
        getEditor().putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String): Boolean {
        // Missing keys read as false; isBlackoutIndustrialFilter and isLogEnabled bypass this
        // helper to use other defaults.
        return prefs.getBoolean(key, false)
    }

    /**
     * Returns a fresh Editor on each call; changes made on it persist only after apply() or
     * commit() is called on that same editor.
     */
    fun getEditor(): SharedPreferences.Editor {
        return prefs.edit()
    }

    companion object {
        /**
         * Holds the last setCookiesAllowed argument for the whole process and starts as false
         * until that method runs.
         */
        private var cookiesAllowed: Boolean = false
    }

}
