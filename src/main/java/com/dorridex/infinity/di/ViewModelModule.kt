/*
 * Builds the Koin module appModule, which registers a factory for each listed ViewModel; Koin
 * resolves every get() by the expected parameter type when the ViewModel is created. The JvmName
 * annotation fixes the Java-facing class name.
 */
@file:JvmName("ViewModelModule")

package com.dorridex.infinity.di

import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.ui.countryandlanguage.CountrySelectionViewModel
import com.dorridex.infinity.ui.ekyc.EkycViewModel
import com.dorridex.infinity.ui.intro.IntroPageViewModel
import com.dorridex.infinity.ui.landing.LandingViewModel
import com.dorridex.infinity.ui.landing.WebConfigViewModel
import com.dorridex.infinity.ui.landing.fxrates.FxRatesViewModel
import com.dorridex.infinity.ui.landing.fxrates.WatchListRemoveViewModel
import com.dorridex.infinity.ui.login.MaintenanceViewModel
import com.dorridex.infinity.ui.util.UtilHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    viewModel {
        FxRatesViewModel(get(), get())
    }
    viewModel{
        IntroPageViewModel(get(), get())
    }
    viewModel{
        // Sixteen get() calls fill the parameters by position; each type needs a definition in a
        // loaded module, or Koin fails when this ViewModel is first requested.
        LandingViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel{
        WebConfigViewModel(get())
    }
    viewModel{
        WatchListRemoveViewModel(get())
    }
    viewModel{
        // androidApplication() works only if the Application was registered with Koin at startup.
        CountrySelectionViewModel(get(), get(), get(), get(), get(), androidApplication())
    }
    viewModel{
        MaintenanceViewModel(get())
    }
    viewModel{
        // OptionsStore is built anew for each EkycViewModel rather than taken from the graph, so
        // it is not shared.
        EkycViewModel(get(), OptionsStore(get()))
    }
    viewModel{
        UtilHelper(get())
    }
}
