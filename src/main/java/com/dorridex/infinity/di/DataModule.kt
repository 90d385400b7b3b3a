/*
 * Declares the Koin definitions that wire the app's CMS data layer together. Each repository is a
 * single bound under its interface, so every get() for that interface anywhere in the app receives
 * one shared instance for the life of the Koin context. Use cases are factories, so each injection
 * builds a new one, and Koin resolves its constructor arguments by type from this module or from
 * others loaded with it. Definitions are resolved lazily, so a missing dependency surfaces only
 * when that type is first requested, not when the module loads.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.data.BBDataListRepositoryImpl
import com.dorridex.infinity.data.BBTitleRepositoryImpl
import com.dorridex.infinity.data.DigitalSolutionListRepositoryImpl
import com.dorridex.infinity.data.HomeEventListRepositoryImpl
import com.dorridex.infinity.data.HomeEventPWebRepositoryImpl
import com.dorridex.infinity.data.HomePageDigitalSolutionPWEBRepositoryImpl
import com.dorridex.infinity.data.HomePageDigitalSolutionRepositoryImpl
import com.dorridex.infinity.data.HomePageEventRepositoryImpl
import com.dorridex.infinity.data.HomePageRepositoryImpl
import com.dorridex.infinity.data.MarketingCardsRepositoryImpl
import com.dorridex.infinity.data.OnboardingRepositoryImpl
import com.dorridex.infinity.data.WatchListRemoveRepositoryImpl
import com.dorridex.infinity.data.WebConfigRepositoryImpl
import com.dorridex.infinity.data.repository.BBCMSLocalizationRepositoryImpl
import com.dorridex.infinity.datasource.LocalizationDataSource
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.repository.BusinessListTitleApi
import com.dorridex.infinity.repository.BusinessTitleApi
import com.dorridex.infinity.repository.DigitalSolutionListApi
import com.dorridex.infinity.repository.DigitalSolutionPwebApi
import com.dorridex.infinity.repository.DigitalSolutionTitleApi
import com.dorridex.infinity.repository.EventsListApi
import com.dorridex.infinity.repository.EventsPwebApi
import com.dorridex.infinity.repository.EventsTitleApi
import com.dorridex.infinity.repository.HomePageCmsApi
import com.dorridex.infinity.repository.MarketingCardsRepository
import com.dorridex.infinity.repository.OnboardingCmsApi
import com.dorridex.infinity.repository.WatchlistRemoveApi
import com.dorridex.infinity.repository.WebConfigApi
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
import com.dorridex.infinity.usecase.PdfDownloadUseCase
import com.dorridex.infinity.usecase.WatchlistRemoveUseCase
import com.dorridex.infinity.usecase.WebCacheUseCase
import com.dorridex.infinity.usecase.WebConfigUseCase
import org.koin.dsl.module

/**
 * The CMS and marketing repositories, the localisation source, the stores under their own types and
 * the use cases the view models ask for.
 */
object DataModule {
    /**
     * Nothing inside runs when the module is built; each lambda runs only when its type is first
     * requested, or on every request for a factory.
     */
    val module = module {
        // The three get() calls fill the constructor's parameters by their declared types, so each
        // of those types needs a definition somewhere in the loaded modules, or resolution throws
        // at first use.
        single<HomePageCmsApi> { HomePageRepositoryImpl(get(), get(), get()) }
        single<EventsTitleApi> { HomePageEventRepositoryImpl(get(), get(), get()) }
        single<EventsListApi> { HomeEventListRepositoryImpl(get(), get(), get()) }
        single<EventsPwebApi> { HomeEventPWebRepositoryImpl(get(), get(), get()) }
        single<BusinessTitleApi> { BBTitleRepositoryImpl(get(), get(), get()) }
        single<BusinessListTitleApi> { BBDataListRepositoryImpl(get(), get(), get()) }
        single<DigitalSolutionTitleApi> { HomePageDigitalSolutionRepositoryImpl(get(), get(), get()) }
        single<DigitalSolutionListApi> { DigitalSolutionListRepositoryImpl(get(), get(), get()) }
        single<DigitalSolutionPwebApi> { HomePageDigitalSolutionPWEBRepositoryImpl(get(), get(), get()) }
        // Bound to MarketingCardsRepository, so code must ask for that interface; asking for
        // MarketingCardsRepositoryImpl finds no definition here.
        single<MarketingCardsRepository> { MarketingCardsRepositoryImpl(get(), get(), get()) }
        single<OnboardingCmsApi> { OnboardingRepositoryImpl(get(), get(), get()) }
        single<WebConfigApi> { WebConfigRepositoryImpl(get(), get(), get()) }
        // This repository takes two resolved arguments rather than three, so its constructor needs
        // one dependency fewer than the CMS repositories above.
        single<WatchlistRemoveApi> { WatchListRemoveRepositoryImpl(get(), get()) }
        // Registered as the LocalizationDataSource, not under a repository interface, so whoever
        // asks for the data source gets this one shared instance.
        single<LocalizationDataSource> { BBCMSLocalizationRepositoryImpl(get(), get()) }
        // Registered under its concrete class only, so a get() for a supertype it may implement
        // does not find it through this line.
        single { SharedPrefsStore(get()) }
        // Bound only as OptionsStore, so a get() for KeyValueStore does not resolve to it, even
        // though the class implements that interface.
        single { OptionsStore(get()) }

        // The use cases are factories, so each injection point gets a fresh object, while the
        // repositories they wrap stay the shared singles above. AppCmsUseCase resolves two
        // constructor arguments.
        factory { AppCmsUseCase(get(), get()) }
        factory { BizListTitleUseCase(get()) }
        factory { BlackoutFeaturesUseCase(get()) }
        factory { BusinessTitleUseCase(get()) }
        factory { ClearPublicDirectoryUseCase(get()) }
        // Takes two resolved arguments, so both types need definitions before this use case can be
        // built.
        factory { CountrySelectionUseCase(get(), get()) }
        factory { DigitalSolutionListUseCase(get()) }
        factory { DigitalSolutionPwebUseCase(get()) }
        factory { DigitalSolutionTitleUseCase(get()) }
        factory { FxRatesCmsUseCase(get()) }
        factory { FxWatchListUseCase(get()) }
        factory { HomeEventsListUseCase(get()) }
        factory { HomePageCmsUseCase(get()) }
        factory { HomePageEventUseCase(get()) }
        factory { HomePwebInfoUseCase(get()) }
        factory { JwtTokenUseCase(get()) }
        factory { LocalizationFlowUseCase(get()) }
        factory { MaintenanceNotificationUseCase(get()) }
        factory { MaintenanceUseCase(get()) }
        factory { MarketingCardUseCase(get()) }
        // As a factory, each holder gets its own instance, so state kept inside one is not shared
        // with another holder.
        factory { OnboardingCmsLiveData(get()) }
        factory { PdfDownloadUseCase(get()) }
        factory { WatchlistRemoveUseCase(get()) }
        factory { WebCacheUseCase(get()) }
        factory { WebConfigUseCase(get()) }
    }
}
