/*
 * Connects Firebase Messaging and Crashlytics to the PushService contract. The code fetches the
 * FCM token and stores it in tokenStorage, along with the Play services version. It tracks
 * country-topic subscription state in topicSettings and reports tokens to a ResultCallback as
 * DeviceRegistration JSON. fetchToken runs through tokenProvider into onTokenTask and then
 * storeGmsVersion, while getTokenWithCallback asks FirebaseMessaging directly and finishes in
 * handleTokenResult. Results arrive in Task listeners, so stored values change only after these
 * calls have returned.
 */
package com.dorridex.infinity.services

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dorridex.infinity.di.MainInjector
import com.dorridex.infinity.navigation.LanguageCatalog
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.DeviceRegistration
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConfig2
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.logError
import java.util.UUID

class FcmPushService(injector: MainInjector) : PushService {

    /**
     * Set only by onTokenTask, and read only to build its log message.
     */
    private var currentToken: String? = null

    private var application: Application = injector.getApplication()
    /**
     * fetchToken goes through this provider, but getTokenWithCallback bypasses it and calls
     * FirebaseMessaging itself.
     */
    private var tokenProvider: TokenProvider = FcmTokenProvider()
    private val tokenStorage: PrefsSettings = injector.getDataStore()
    /**
     * Holds the country-topic subscribed flag and the topic still waiting to be unsubscribed.
     */
    private val topicSettings: SharedPrefsStore = injector.getNetworkClient()

    /**
     * Any exception from Crashlytics is caught and logged here, so reporting a non-fatal never
     * throws to the caller.
     */
    override fun logNonFatal(throwable: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (e: Exception) {
            logError(e) {
                "FirebaseCrashlytics:: error while recording non fatal exception"
            }
        }
    }

    /**
     * Subscribes to the country FCM topic
     */
    override fun subscribeToCountryTopic() {
        val languageCatalog = LanguageCatalog()
        // The topic name comes from the pre-login language; the subscribed flag is set only on
        // success, and a failure just logs and leaves the flag as it was.
        val countryTopic = languageCatalog.formatLanguageLabel(
            application,
            LanguageManager.getPreLoginLanguage(application)
        )
        FirebaseMessaging.getInstance().subscribeToTopic(countryTopic).addOnSuccessListener {
            topicSettings.setHasSubscribedCountryTopic(true)
        }.addOnFailureListener { e ->
            LogHelper.logMessage(
                "Failed to subscribe to country topic [$countryTopic]: ${e.localizedMessage}"
            )
        }
    }

    // Get and store FCM token
    override fun fetchToken(activity: Activity?) {
        // A UUID is 36 characters, so dropping its 4 hyphens gives a 32-character placeholder. The
        // real fetch below still runs, and if it succeeds, onTokenTask overwrites this value.
        if (AppConfig.isEmulator()) { // emulators get a random placeholder token
            val token = UUID.randomUUID().toString().replace("-", "")
            tokenStorage.setFcmToken(token)
            Toast.makeText(application, "FCM for simulator:: $token", Toast.LENGTH_SHORT)?.show()
        }
        try {
            // Only synchronous throws reach this catch; an asynchronous failure arrives in
            // onTokenTask as an unsuccessful task.
            tokenProvider.getToken().addOnCompleteListener(this::onTokenTask)
        } catch (e: Throwable) {
            logError(e) { "FCM:: error on getting token" }
        }
    }

    override fun unsubscribeFromCountryTopic(countryTopicToUnsubscribe: String) {
        // The topic is recorded before the request, so it stays stored if the unsubscribe fails
        // and is cleared only in the success listener.
        topicSettings.setCountryTopicToUnsubscribe(countryTopicToUnsubscribe)
        FirebaseMessaging.getInstance().unsubscribeFromTopic(countryTopicToUnsubscribe)
            .addOnSuccessListener { topicSettings.setCountryTopicToUnsubscribe("") }
            .addOnFailureListener { e ->
                LogHelper.logMessage(
                    "Failed to unsubscribe to country topic [$countryTopicToUnsubscribe]: ${e.localizedMessage}"
                )
            }
    }

    override fun getTokenWithCallback(
        tokenSerialNumber: String,
        activated: String?,
        deviceFingerPrint: String,
        callback: ResultCallback,
        tokenType: String
    ) {
        try {
            // The callback is answered inside the listener; it is not answered before this method
            // returns.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                handleTokenResult(
                    task,
                    tokenSerialNumber,
                    activated,
                    deviceFingerPrint,
                    callback,
                    tokenType
                )
            }
        } catch (e: Exception) {
            // A synchronous failure still reports success JSON, with an empty token, refreshing
            // false and an empty token type, ignoring the caller's tokenType.
            callback.successJson(
                DeviceRegistration(
                    tokenSerialNumber,
                    activated,
                    deviceFingerPrint,
                    "",
                    false,
                    ""
                ).toJsonString()
            )
        }
    }

    fun handleTokenResult(
        result: Task<String>,
        tokenSerialNumber: String,
        activated: String?,
        deviceFingerPrint: String,
        callback: ResultCallback,
        tokenType: String
    ) {
        // A failed task gives an empty token, which is still reported; only a successful token is
        // written to storage.
        val token: String = if (result.isSuccessful) {
            result.result.also {
                tokenStorage.setFcmToken(it)
            }
        } else ""

        // Every outcome goes to successJson, so the caller tells failure apart only by the empty
        // token.
        callback.successJson(
            DeviceRegistration(
                tokenSerialNumber,
                activated,
                deviceFingerPrint,
                token,
                AppConfig.isRefreshing,
                tokenType
            ).toJsonString()
        )
    }

    fun onTokenTask(task: Task<String>) {
        // On failure, nothing is stored and the Play services version is not refreshed.
        if (!task.isSuccessful) {
            logError(task.exception) { "FCM:: getInstanceId failed" }
            return
        }
        // Get new Instance ID token
        val token = task.result
        currentToken = token
        // The task result can be null, so storage is guarded; currentToken and the log may still
        // show null.
        if (null != token) {
            tokenStorage.setFcmToken(token)
        }
        // The version is recorded only after a successful token fetch.
        storeGmsVersion()
        val msg = "FCM:: $currentToken"
        LogHelper.logMessage(msg)
        // The token is shown on screen only in non-production builds.
        if (!AppConfig2.isProduction) {
            Toast.makeText(application, msg, Toast.LENGTH_SHORT)?.show()
        }
    }

    // Get and store Google Play Services version
    fun storeGmsVersion() {
        val gac: GoogleApiAvailabilityLight = GoogleApiAvailabilityLight.getInstance()
        val gmsCode = gac.isGooglePlayServicesAvailable(application)
        // If Play services is unavailable, the version is not written and any earlier stored value
        // remains.
        if (gmsCode == ConnectionResult.SUCCESS) {
            val packageManager = application.packageManager
            val pkgInfo = packageManager.getPackageInfo("com.google.android.gms", 0)
            // getLongVersionCode returns the full version as a Long, which is stored as its
            // decimal string.
            val versionCode = PackageInfoCompat.getLongVersionCode(pkgInfo)
            tokenStorage.setPlayServiceVersion(versionCode.toString())
        }
    }

    /**
     * The default provider, which returns Firebase's asynchronous token task unchanged.
     */
    class FcmTokenProvider : TokenProvider {
        override fun getToken(): Task<String> {
            return FirebaseMessaging.getInstance().token
        }
    }
}
