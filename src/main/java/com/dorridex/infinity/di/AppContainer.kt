/*
 * Acts as the app-wide service locator: it wraps the Application and hands out collaborators, many
 * of which are built with the container itself as their dependency source. Three objects are
 * created lazily and then shared: one preferences store, one session store and one device info
 * provider. Every other getter builds a new object on each call. Trust manager and secure storage
 * come from the storage module, and the log sink, stream reader and thread factory come from the
 * utilities module. The companion object keeps one current instance, which getOrCreate fills on
 * first use and setCurrent can replace or clear.
 */
package com.dorridex.infinity.di

import android.app.Application
import android.content.Context
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.biometric.BiometricAuthenticatorImpl
import com.dorridex.infinity.navigation.KeyValueStore
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.navigation.UserSessionStoreImpl
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.services.FcmPushService
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.ServiceClient
import com.dorridex.infinity.services.ServiceProvider
import com.dorridex.infinity.services.http.GetHttpRequest
import com.dorridex.infinity.services.http.KeyManager
import com.dorridex.infinity.services.http.RequestService
import com.dorridex.infinity.services.http.RequestServiceImpl
import com.dorridex.infinity.services.response.HttpResponseParser
import com.dorridex.infinity.services.response.ResponseParser
import com.dorridex.infinity.utils.CertificateChecker
import com.dorridex.infinity.utils.CertificateTrustManager
import com.dorridex.infinity.utils.Checkable
import com.dorridex.infinity.utils.ContextStringProvider
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.LogSink
import com.dorridex.infinity.utils.OrganizationCertificateChecker
import com.dorridex.infinity.utils.StorageConfig
import com.dorridex.infinity.utils.StreamReader
import com.dorridex.infinity.utils.StringResolver
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ThreadFactory
import javax.net.ssl.X509TrustManager

class AppContainer private constructor(
    private val app: Application
) : MainInjector,
    TrustManagerProvider,
    UtilityProvider
{

    // Read on every access of trustManager and secureStorage; this class does not cache either
    // value.
    private val storage = AppModule(app)
    private val providers = UtilsModule()

    // getDataStore and getNetworkClient both return this one instance, which is separate from any
    // SharedPrefsStore that buildRepository creates.
    private val cacheHolder: SharedPrefsStore by lazy { SharedPrefsStore(app) }

    // The backend is chosen once, on first access, so later changes to StorageConfig do not affect
    // this store.
    private val sessionHolder: UserSessionStoreImpl by lazy { UserSessionStoreImpl(buildRepository()) }

    // Aliases sessionHolder, so getRepository and getCmsClient return the same object.
    private val repoHolder: UserSessionStore by lazy { sessionHolder }

    private val utilsHolder: DeviceInfoProvider by lazy { DeviceInfoProvider() }

    override fun getCmsClient(): UserSessionStoreImpl = sessionHolder

    // A new EnvironmentConfig is returned on every call.
    override fun getConfig(): AppConfig = EnvironmentConfig()

    override fun getAuthService(): RequestService = RequestServiceImpl(this)

    override fun getUpdateService(): ServiceProvider = ServiceProvider.getInstance(this)

    override fun getDataStore(): PrefsSettings = cacheHolder

    override fun getPreferences(): LogSink = providers.getPreferences()

    override fun getDispatcher(): StreamReader = providers.getDispatcher()

    override fun getThreadFactory(): ThreadFactory = providers.getThreadFactory()

    override fun getApplication(): Application = app

    override val trustManager: X509TrustManager?
        @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
        get() = storage.trustManager

    override fun getAppPreferences(): CertificateChecker = OrganizationCertificateChecker(this)

    override val secureStorage: Checkable get() = storage.secureStorage

    override fun getStorage(): DeviceInfoProvider = utilsHolder

    override fun getSessionStore(): StringResolver = ContextStringProvider(app)

    override fun getRepository(): UserSessionStore {
        return repoHolder
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    override fun getTrustManager2(): X509TrustManager = CertificateTrustManager(this)

    // buildRepository runs on each call, so each Crypto gets its own store, chosen from the
    // StorageConfig state at that moment.
    override fun getAnalytics(): Crypto = Crypto(buildRepository())

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    override fun getKeyManager(): KeyManager = KeyManager(this)

    override fun getNetworkClient(): SharedPrefsStore {
        return cacheHolder
    }

    override fun getSyncService(): ResponseParser = HttpResponseParser(this)

    override fun getLocationService(): PushService = FcmPushService(this)

    override fun getNotificationService(): ServiceClient = ServiceClient(this)

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    override fun getCertificateManager(): GetHttpRequest = GetHttpRequest(this)

    // Like getAnalytics, this gets a fresh store per call rather than the shared sessionHolder
    // store.
    override fun getSecureStorage2(): BiometricAuthenticator = BiometricAuthenticatorImpl(buildRepository())

    override fun createActivityInjector(context: Context): ActivityInjector = ContextInjector(context, this)

    // Picks the key-value backend depending on the storage configuration
    private fun buildRepository(): KeyValueStore {
        // For example, if isReady() is true when called, a new OptionsStore is returned; otherwise
        // a new SharedPrefsStore is returned. Neither result is cached.
        return if (StorageConfig.isReady()) {
            OptionsStore(app)
        } else {
            SharedPrefsStore(app)
        }
    }

    companion object {
        private var instance: AppContainer? = null

        fun getInstanceOrNull(): AppContainer? = instance

        /**
         * Only the first call builds and records a container; later calls return it and ignore
         * their app argument.
         */
        fun getOrCreate(app: Application): AppContainer =
            getInstanceOrNull() ?: AppContainer(app).also { setCurrent(it) }

        /**
         * Passing null clears the instance, so the next getOrCreate builds a new container.
         */
        fun setCurrent(container: AppContainer?) { instance = container }
    }
}
