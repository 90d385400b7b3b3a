/*
 * Koin modules that wire the app's network client, repositories, storage, view models and helpers.
 * A single is built once, on first request, and then shared; a factory builds a new object on
 * every request. Each get() is resolved by the type of the constructor parameter, so every such
 * type needs a definition in a loaded module or creation fails when first requested. Definitions
 * that read the app config cast the Koin Android context to NextGenApp, so Koin must be started
 * with that application as its context.
 */
package com.dorridex.infinity.di

import android.app.Activity
import com.dorridex.infinity.MainActivityViewModel
import com.dorridex.infinity.NextGenApp
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.biometric.BiometricAuthenticatorImpl
import com.dorridex.infinity.navigation.KeyValueStore
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.navigation.SsoUrlProvider
import com.dorridex.infinity.navigation.UserSessionStoreImpl
import com.dorridex.infinity.navigation.WebUrlProvider
import com.dorridex.infinity.data.FXRepositoryImpl
import com.dorridex.infinity.data.repository.CommonRepositoryImpl
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.remote.api.GstAuditRepository
import com.dorridex.infinity.remote.api.ServiceRepositoryImpl
import com.dorridex.infinity.remote.api.WebViewCrypto
import com.dorridex.infinity.repository.AuditApi
import com.dorridex.infinity.repository.EncryptionBridge
import com.dorridex.infinity.repository.FxRatesApi
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.usecase.FileIntegrityChecker
import com.dorridex.infinity.services.FcmPushService
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.services.api.OkHttpClientFactory
import com.dorridex.infinity.ui.login.LoginViewModel
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.VTapManager
import com.dorridex.infinity.utils.VosHelper
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    single<OkHttpClient> {
        // The cast throws if androidContext() is not a NextGenApp; as a single, the client is
        // built from that config only once.
        val config = (androidContext() as NextGenApp).config
        OkHttpClientFactory.createClient(config)
    }
    single<UobService> {
        // Receives the OkHttpClient single above, so every UobService user shares one client.
        UobService.create2(get())
    }
}


val repositoryModule = module {
    single<LoginApi>{ ServiceRepositoryImpl(get(), get(), get(), get(), get(),get(),get()) }
    single<WebCacheDataSource> { CommonRepositoryImpl(get(), get(), androidApplication(), get(), get(), get()) }
    single<EncryptionBridge> { WebViewCrypto() }
    single<BiometricAuthenticator> { BiometricAuthenticatorImpl(get()) }
    single<FxRatesApi> { FXRepositoryImpl(get(),get(),get()) }
    single<AuditApi> { GstAuditRepository(get()) }
}

val storageModule = module {
    single<KeyValueStore> { OptionsStore(get()) }
    single<PrefsSettings> { SharedPrefsStore(get()) }
    single<UserSessionStore> { UserSessionStoreImpl(get()) }
}

val viewModelModule = module {
    // The SharedPrefsStore here is constructed inline for each view model, separate from the
    // PrefsSettings single in storageModule.
    factory { SplashViewModel(get(), get(), get(), get(), SharedPrefsStore(get()), get(),androidApplication()) }
    factory { MainActivityViewModel(get(), get(),androidApplication()) }
    // Being a factory, each LoginViewModel created gets Dispatchers.IO.
    factory { LoginViewModel(get(), get(), Dispatchers.IO, get()) }
}

val utilsModule = module {
    // Like the splash view model, this builds its own OptionsStore rather than taking the
    // KeyValueStore single.
    factory <SsoUrlProvider>{WebUrlProvider(get(),get(), OptionsStore(get()) ) }
    factory { DeviceInfoProvider() }
    factory { Crypto(get()) }
    factory { VosHelper() }
    // Parameterised factory: the caller must pass the Activity when requesting it, e.g. with
    // parametersOf(activity), and gets a new VTapManager for that Activity each time.
    factory { (activity: Activity) -> VTapManager(activity) }
    factory { FileIntegrityChecker(get()) }
    single<PushService> {
        val config = (androidContext() as NextGenApp).config
        FcmPushService(config)
    }
    // Although this is a single, its SharedPrefsStore is built here, so it is not the object
    // behind the PrefsSettings single.
    single { EnvironmentConfigRepository(SharedPrefsStore(get())) }
}
