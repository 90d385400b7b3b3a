/*
 * Declares the app-wide dependency graph that components pull services, stores and configuration
 * from, together with trust and utility members inherited from two provider interfaces.
 */
package com.dorridex.infinity.di

import android.app.Application
import android.content.Context
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.navigation.UserSessionStoreImpl
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.ServiceProvider
import com.dorridex.infinity.services.ServiceClient
import com.dorridex.infinity.services.http.GetHttpRequest
import com.dorridex.infinity.services.http.KeyManager
import com.dorridex.infinity.services.http.RequestService
import com.dorridex.infinity.services.response.ResponseParser
import com.dorridex.infinity.utils.CertificateChecker
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.StringResolver
import javax.net.ssl.X509TrustManager

/**
 * Choose members by their declared return type; for example, getSessionStore supplies the
 * StringResolver that ContextInjector hands to QrScannerBridge.
 */
interface MainInjector : TrustManagerProvider, UtilityProvider {

    fun getApplication(): Application

    fun getUpdateService(): ServiceProvider

    fun getSyncService(): ResponseParser

    fun getLocationService(): PushService

    fun getNotificationService(): ServiceClient

    fun getAnalytics(): Crypto

    fun getSessionStore(): StringResolver

    fun getRepository(): UserSessionStore

    fun getStorage(): DeviceInfoProvider

    fun getDataStore(): PrefsSettings

    fun getAppPreferences(): CertificateChecker

    fun getNetworkClient(): SharedPrefsStore

    fun getAuthService(): RequestService

    fun getKeyManager(): KeyManager

    fun getSecureStorage2(): BiometricAuthenticator

    /**
     * Declared non-null, unlike the nullable trustManager that AppModule provides for
     * TrustManagerProvider.
     */
    fun getTrustManager2(): X509TrustManager

    fun getCmsClient(): UserSessionStoreImpl

    fun getCertificateManager(): GetHttpRequest

    fun getConfig(): AppConfig

    /**
     * ContextInjector shows the expected shape: it wraps this injector plus a Context and forwards
     * the shared members.
     */
    fun createActivityInjector(context: Context): ActivityInjector

}
