/*
 * Resolves, in isolation, each use case and store that DataModule provides for the view models.
 * Koin starts with DataModule plus a small module that supplies the types DataModule consumes but
 * does not define. The interfaces among these are dynamic proxies that return null for every call.
 * A get that cannot find a definition or a dependency throws, which fails the test.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.repository.FxRatesApi
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.usecase.AppCmsUseCase
import com.dorridex.infinity.usecase.BizListTitleUseCase
import com.dorridex.infinity.usecase.BlackoutFeaturesUseCase
import com.dorridex.infinity.usecase.BusinessTitleUseCase
import com.dorridex.infinity.usecase.ClearPublicDirectoryUseCase
import com.dorridex.infinity.usecase.CountrySelectionUseCase
import com.dorridex.infinity.usecase.DigitalSolutionListUseCase
import com.dorridex.infinity.usecase.DigitalSolutionPwebUseCase
import com.dorridex.infinity.usecase.DigitalSolutionTitleUseCase
import com.dorridex.infinity.usecase.FxRatesCmsUseCase
import com.dorridex.infinity.usecase.FxWatchListUseCase
import com.dorridex.infinity.usecase.HomeEventsListUseCase
import com.dorridex.infinity.usecase.HomePageCmsUseCase
import com.dorridex.infinity.usecase.HomePageEventUseCase
import com.dorridex.infinity.usecase.HomePwebInfoUseCase
import com.dorridex.infinity.usecase.JwtTokenUseCase
import com.dorridex.infinity.usecase.LocalizationFlowUseCase
import com.dorridex.infinity.usecase.MaintenanceNotificationUseCase
import com.dorridex.infinity.usecase.MaintenanceUseCase
import com.dorridex.infinity.usecase.MarketingCardUseCase
import com.dorridex.infinity.usecase.OnboardingCmsLiveData
import com.dorridex.infinity.usecase.WatchlistRemoveUseCase
import com.dorridex.infinity.usecase.WebCacheUseCase
import com.dorridex.infinity.usecase.WebConfigUseCase
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every use case and store the view models ask for resolves from DataModule. */
@RunWith(RobolectricTestRunner::class)
class DataModuleTest {

    // Types bound outside DataModule (network and repository modules) stand in as empty proxies.
    private inline fun <reified T> bound(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * startKoin throws if Koin is already running, so each test stops it to leave a clean global
     * context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun viewModelDependenciesResolve() {
        // No application class is configured here, so the test starts Koin itself with only the
        // modules under check.
        val koin = startKoin {
            // Gives definitions that need a Context the Robolectric application.
            androidContext(RuntimeEnvironment.getApplication())
            modules(DataModule.module, module {
                // OkHttpClient is a class, and java.lang.reflect.Proxy can only implement
                // interfaces, so a real client is used.
                single { OkHttpClient() }
                // These four are interfaces, so empty proxies can satisfy them.
                single { bound<PushService>() }
                single { bound<LoginApi>() }
                single { bound<FxRatesApi>() }
                single { bound<WebCacheDataSource>() }
            })
        }.koin

        // Each get constructs the definition and everything it depends on, so one missing binding
        // anywhere in the chain fails here.
        koin.get<SharedPrefsStore>()
        koin.get<OptionsStore>()
        koin.get<AppCmsUseCase>()
        koin.get<BizListTitleUseCase>()
        koin.get<BlackoutFeaturesUseCase>()
        koin.get<BusinessTitleUseCase>()
        koin.get<ClearPublicDirectoryUseCase>()
        koin.get<CountrySelectionUseCase>()
        koin.get<DigitalSolutionListUseCase>()
        koin.get<DigitalSolutionPwebUseCase>()
        koin.get<DigitalSolutionTitleUseCase>()
        koin.get<FxRatesCmsUseCase>()
        koin.get<FxWatchListUseCase>()
        koin.get<HomeEventsListUseCase>()
        koin.get<HomePageCmsUseCase>()
        koin.get<HomePageEventUseCase>()
        koin.get<HomePwebInfoUseCase>()
        koin.get<JwtTokenUseCase>()
        koin.get<LocalizationFlowUseCase>()
        koin.get<MaintenanceNotificationUseCase>()
        koin.get<MaintenanceUseCase>()
        koin.get<MarketingCardUseCase>()
        koin.get<OnboardingCmsLiveData>()
        koin.get<WatchlistRemoveUseCase>()
        koin.get<WebCacheUseCase>()
        koin.get<WebConfigUseCase>()
    }
}
