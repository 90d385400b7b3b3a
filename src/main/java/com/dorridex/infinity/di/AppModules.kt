package com.dorridex.infinity.di

import com.dorridex.infinity.MainActivityViewModel
import com.dorridex.infinity.NextGenApp
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.biometric.BiometricAuthenticatorImpl
import com.dorridex.infinity.navigation.KeyValueStore
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.navigation.SsoUrlProvider
import com.dorridex.infinity.core.navigation.UserSessionStore
import com.dorridex.infinity.navigation.WebUrlProvider
import com.dorridex.infinity.data.FXRepositoryImpl
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SessionStore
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
import com.dorridex.infinity.services.api.ApiService
import com.dorridex.infinity.services.api.OkHttpClientFactory
import com.dorridex.infinity.ui.login.LoginViewModel
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.VosHelper
import kotlinx.coroutines.a1
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    single<OkHttpClient> {
        // The cast throws ClassCastException unless Koin was started with the NextGenApp
        // application as its context.
        val config = (androidContext() as NextGenApp).mainInjector
        OkHttpClientFactory.createClient(config)
    }
    single<ApiService> {
        // Receives the OkHttpClient single above, so every ApiService user shares one client.
        ApiService.create(get())
    }
}


val repositoryModule = module {
    // Each get() is resolved by parameter type when first requested, so the modules providing
    // those types must be loaded too, or resolution fails then.
    single<LoginApi>{ ServiceRepositoryImpl(get(), get(), get(), get(), get(),get(),get()) }
    single<EncryptionBridge> { WebViewCrypto() }
    single<BiometricAuthenticator> { BiometricAuthenticatorImpl(get()) }
    single<FxRatesApi> { FXRepositoryImpl(get(),get(),get()) }
    single<AuditApi> { GstAuditRepository(get()) }
}

val storageModule = module {
    single<KeyValueStore> { OptionsStore(get()) }
    single<PrefsSettings> { SharedPrefsStore(get()) }
    single<SessionStore> { UserSessionStore(get()) }
}

val viewModelModule = module {
    // This builds a new SharedPrefsStore per ViewModel rather than reusing the PrefsSettings
    // single.
    factory { SplashViewModel(get(), get(), get(), get(), SharedPrefsStore(get()), get(),androidApplication()) }
    factory { MainActivityViewModel(get(), get(),androidApplication()) }
    // Being a factory, a1.b() runs again for every LoginViewModel created.
    factory { LoginViewModel(get(), get(), a1.b(), get()) }
}

val utilsModule = module {
    // A fresh OptionsStore is built here, separate from the KeyValueStore single.
    factory <SsoUrlProvider>{WebUrlProvider(get(),get(), OptionsStore(get()) ) }
    factory { DeviceInfoProvider() }
    factory { Crypto(get()) }
    factory { VosHelper() }
    factory { FileIntegrityChecker(get()) }
    single<PushService> {
        val config = (androidContext() as NextGenApp).mainInjector
        FcmPushService(config)
    }
    single { EnvironmentConfigRepository(SharedPrefsStore(get())) }
}
