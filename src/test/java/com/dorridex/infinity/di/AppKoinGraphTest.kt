/*
 * Resolves, from Koin's global container, each type that the app's screens, services and helpers
 * ask for. It relies on MainApplication.onCreate having started Koin with the production modules,
 * which @Config arranges. Koin builds each requested type and its dependencies; a missing or
 * failing definition throws and fails the test, so no assertions are needed.
 */
package com.dorridex.infinity.di

import android.app.Activity
import com.dorridex.infinity.MainActivityViewModel
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.biometric.BiometricAuthenticator
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.navigation.SsoUrlProvider
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.repository.EncryptionBridge
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.ui.countryandlanguage.CountrySelectionViewModel
import com.dorridex.infinity.ui.ekyc.EkycViewModel
import com.dorridex.infinity.ui.intro.IntroPageViewModel
import com.dorridex.infinity.ui.landing.LandingViewModel
import com.dorridex.infinity.ui.landing.WebConfigViewModel
import com.dorridex.infinity.ui.landing.fxrates.FxRatesViewModel
import com.dorridex.infinity.ui.landing.fxrates.WatchListRemoveViewModel
import com.dorridex.infinity.ui.login.LoginViewModel
import com.dorridex.infinity.ui.login.MaintenanceViewModel
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.ui.util.UtilHelper
import com.dorridex.infinity.usecase.MarketingCardUseCase
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.VTapManager
import ekyc.remote.EkycApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every type the app's screens, services and helpers inject resolves from the modules the app starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class AppKoinGraphTest {

    /**
     * MainApplication starts Koin globally on each test's launch, and a second start while one is
     * running throws. Stopping it here lets the next test's application start again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyInjectionPointResolves() {
        // MainApplication.onCreate has started Koin with the app's modules.
        val koin = GlobalContext.get()

        // Each get builds the type on the spot, so a broken constructor fails here too, not only a
        // missing binding.
        koin.get<OkHttpClient>()
        koin.get<EkycApi>()
        koin.get<LoginApi>()
        koin.get<EncryptionBridge>()
        koin.get<WebCacheDataSource>()
        koin.get<BiometricAuthenticator>()
        koin.get<SharedPrefsStore>()
        koin.get<PrefsSettings>()
        koin.get<UserSessionStore>()
        koin.get<SsoUrlProvider>()
        koin.get<DeviceInfoProvider>()
        koin.get<EnvironmentConfigRepository>()
        koin.get<MarketingCardUseCase>()
        koin.get<MainActivityViewModel>()
        koin.get<SplashViewModel>()
        koin.get<LoginViewModel>()
        koin.get<LandingViewModel>()
        koin.get<FxRatesViewModel>()
        koin.get<IntroPageViewModel>()
        koin.get<WebConfigViewModel>()
        koin.get<WatchListRemoveViewModel>()
        koin.get<CountrySelectionViewModel>()
        koin.get<MaintenanceViewModel>()
        koin.get<EkycViewModel>()
        koin.get<UtilHelper>()
        // VTapManager takes the activity as a parameter at resolution. A built but not yet created
        // Activity is enough to resolve it.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        koin.get<VTapManager> { parametersOf(activity) }
    }
}
